/*
 * Builds HandwritingActivity with its permission granted and draws one horizontal stroke across
 * the middle of its DrawableView with synthetic touch events. It then checks the recorded path,
 * the PNG the finish button writes, and the state after an undo. setUp runs before each test, so
 * each test gets a fresh activity and an empty view. The stroke helper reads the view's width and
 * height, so it works only after setup() has laid the view out. save() clicks the button, runs the
 * main looper, and decodes the file named in the result Intent.
 */
package com.telberia.bao.baojia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.ui.BaseActivity;
import com.telberia.bao.baojia.ui.HandwritingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The signature: strokes written on HandwritingActivity's DrawableView are saved by its "完成"
 * button as a PNG of the 1920x1080 canvas, returned with result 100 under "path".
 */
@RunWith(RobolectricTestRunner.class)
public class DrawableViewTest {

    private HandwritingActivity activity;
    private DrawableView paintView;

    @Before
    public void setUp() {
        // The settings field is static, so it is reset before building the screen; state from an
        // earlier test in the same run cannot leak in.
        BaseActivity.settings = null;
        // The permission is granted before the activity is built, so it is already held when the
        // screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HandwritingActivity.PERMISSION);
        activity = Robolectric.buildActivity(HandwritingActivity.class).setup().get();
        paintView = activity.findViewById(R.id.paintView);
    }

    @Test
    public void aStrokeIsSavedAsAnImageOfTheCanvas() throws IOException {
        strokeAcrossTheMiddle();
        // the canvas fits the view centred: the stroke runs along the canvas' middle line
        RectF bounds = new RectF();
        // Path coordinates are in canvas space. The view's vertical centre lands on the canvas'
        // row 540, within the one-pixel delta.
        paintView.getPaths().get(0).computeBounds(bounds, true);
        assertEquals(540, bounds.top, 1);
        assertEquals(540, bounds.bottom, 1);
        // These loose bounds only require the stroke to span most of the canvas' middle, not to
        // reach exact quarter points.
        assertTrue(bounds.left < 600 && bounds.right > 1300);

        Bitmap saved = save();
        assertEquals(1920, saved.getWidth());
        assertEquals(1080, saved.getHeight());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSavedImageHasInkOnlyWhereTheStrokeWent() throws IOException {
        strokeAcrossTheMiddle();
        Bitmap saved = save();
        // Pixels on the stroke line at row 540 are opaque black.
        for (int x : new int[]{600, 960, 1300}) {
            assertEquals(Color.BLACK, saved.getPixel(x, 540));
        }
        // Pixels 40 rows above and below, points beyond both stroke ends, and a corner are fully
        // transparent. This shows the background is clear and the line is under 40 pixels thick on
        // each side.
        for (int[] p : new int[][]{{960, 500}, {960, 580}, {200, 540}, {1700, 540}, {5, 5}}) {
            assertEquals(0, Color.alpha(saved.getPixel(p[0], p[1])));
        }
    }

    @Test
    public void anUndoneStrokeLeavesNothingToSave() {
        strokeAcrossTheMiddle();
        // Undo removes the only path, so the finish click below finds nothing to save, sets no
        // result and leaves the screen open.
        activity.findViewById(R.id.undoButton).performClick();
        activity.findViewById(R.id.changeColorButton).performClick();
        assertNull(shadowOf(activity).getResultIntent());
        assertFalse(activity.isFinishing());
    }

    // a finger from a quarter to three quarters of the view's width, through its centre
    private void strokeAcrossTheMiddle() {
        // Every event in the gesture shares this down time; the event times advance 20 ms per move
        // and reach 220 ms at the lift.
        long t = SystemClock.uptimeMillis();
        float y = paintView.getHeight() / 2f;
        float w = paintView.getWidth();
        paintView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 4, y, 0));
        for (int i = 1; i <= 10; i++) {
            // At step i, x is w/4 + (w/2)·i/10. For i = 10 that is 3w/4, so the last move already
            // reaches the point where the finger lifts.
            paintView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w / 4 + w / 2 * i / 10, y, 0));
        }
        paintView.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, w * 3 / 4, y, 0));
    }

    // "完成": the screen saves the canvas and returns the file
    private Bitmap save() throws IOException {
        // The changeColorButton id is the "完成" button here.
        activity.findViewById(R.id.changeColorButton).performClick();
        // Lets main-thread work queued by the save run, so the result code and Intent are set
        // before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals(100, shadowOf(activity).getResultCode());
        // The "path" extra names the written PNG, which is read back from disk and decoded.
        byte[] png = Files.readAllBytes(Paths.get(shadowOf(activity).getResultIntent().getStringExtra("path")));
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }
}
