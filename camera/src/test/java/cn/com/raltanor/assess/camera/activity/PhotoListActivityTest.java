/*
 * These tests check the saved-media list and viewer, reached from the recorder. Each test reaches
 * the recorder through the agreement and then has saveMedia write three files into the app's
 * camera folder, with times one minute apart. The media field keeps those files in newest-first
 * order, so later steps can match grid rows and pager pages by index. The first test follows
 * recorder → list → viewer and back, passing the list's result to the recorder by hand. The second
 * deletes a file after the list is filled.
 */
package cn.com.raltanor.assess.camera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.raltanor.assess.camera.Host;
import cn.com.raltanor.assess.camera.R;
import cn.com.raltanor.assess.camera.frame.ui.AppManage;
import cn.com.raltanor.assess.camera.frame.widget.gallery.PreviewViewPager;
import cn.com.raltanor.assess.camera.opengl.activity.RecordedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The saved media, from the recorder's preview: the list, one opened, paged through.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoListActivityTest {
    /**
     * Newest first: [0] is the picture, [1] and [2] are the videos. Grid row i is expected to be
     * media[i].
     */
    private File[] media;

    @Before
    public void setUp() throws Exception {
        // Host.start gives every test the server, both cameras, 2048 MB free and the permissions
        // already granted.
        Host.start();
    }

    @Test
    public void theSavedMediaAreListedOpenedAndPaged() throws Exception {
        ActivityController<RecordedActivity> recorder = Host.agreed(RecordedActivity.class);
        saveMedia();
        // Tapping the preview starts the list for a result. The recorded request keeps its intent,
        // which later builds the list and routes the result back.
        Host.click(recorder.get(), R.id.preview);
        ShadowActivity.IntentForResult open = Shadows.shadowOf(recorder.get()).getNextStartedActivityForResult();
        assertEquals(PhotoListActivity.class.getName(), open.intent.getComponent().getClassName());
        // The recorder is paused and stopped as it would be behind the list. It must not be
        // finishing, or it could not take the result.
        recorder.pause().stop();
        assertFalse(recorder.get().isFinishing());

        ActivityController<PhotoListActivity> list = Robolectric.buildActivity(PhotoListActivity.class, open.intent).setup();
        GridView grid = list.get().findViewById(R.id.list);
        // The grid has three rows, one for each saved file.
        assertEquals(3, grid.getAdapter().getCount());
        // Row 1 is expected to open the viewer on index 1, the newer video.
        grid.getChildAt(1).performClick();

        Intent view = Shadows.shadowOf(list.get()).getNextStartedActivity();
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, view).setup().get();
        PreviewViewPager pager = viewer.findViewById(R.id.preview_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Pages are tagged with their file's path. This finds media[1]'s page only if the pager
        // built it.
        assertEquals(media[1].getPath(), pager.findViewWithTag(media[1].getPath()).getTag());
        // Opened from the list, the viewer hides its all-photos control and shows the back label.
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.allphoto).getVisibility());
        assertEquals(viewer.getString(R.string.back), ((TextView) viewer.findViewById(R.id.backtext)).getText().toString());
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // After the looper runs, the pager settles on item 2, the oldest video.
        assertEquals(2, pager.getCurrentItem());

        // back to the recorder, which shows the newest of them
        viewer.onBackPressed();
        list.get().onBackPressed();
        assertTrue(list.get().isFinishing());
        // Robolectric does not pass results between separately built activities. The list's result
        // code is handed to the recorder against the original request intent.
        Shadows.shadowOf(recorder.get()).receiveResult(open.intent, Shadows.shadowOf(list.get()).getResultCode(), null);
        recorder.restart().resume();
        ImageView preview = recorder.get().findViewById(R.id.preview);
        // The newest item is media[0], the only real image, because the videos are empty files.
        // The preview holding a BitmapDrawable shows that item was loaded.
        assertTrue(preview.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aRowWhoseMediaAreGoneOpensTheLastThereIs() throws Exception {
        Host.agreed(RecordedActivity.class);
        saveMedia();
        // This list is built without an intent. Its grid is filled from the three files before one
        // is deleted.
        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.list);
        // media[0] is removed after the grid already shows three rows, so row 2 still exists to
        // tap.
        media[0].delete();
        grid.getChildAt(2).performClick();

        Intent view = Shadows.shadowOf(list).getNextStartedActivity();
        // The intent keeps the tapped row's index, 2, even though a file is gone.
        assertEquals(2, view.getIntExtra("index", -1));
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, view).setup().get();
        PreviewViewPager pager = viewer.findViewById(R.id.preview_pager);
        // The viewer reads the folder again and finds 2 files. Index 2 is past the end, so it is
        // expected to open on item 1, the last one.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    // saved earlier: two videos and, newest, a picture
    private void saveMedia() throws Exception {
        // The files go into the folder AppManage gives for the camera, the one the list and viewer
        // read.
        File dir = new File(AppManage.getCameraPath());
        media = new File[]{new File(dir, "IMG_20240301_100000_000.jpg"), new File(dir, "VID_20240201_100000_000.mp4"),
                new File(dir, "VID_20240101_100000_000.mp4")};
        // A 64 × 48 green JPEG is written so the picture decodes to a real bitmap.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(media[0])) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The videos are empty files: they need only exist and carry their names.
        media[1].createNewFile();
        media[2].createNewFile();
        long now = System.currentTimeMillis();
        for (int i = 0; i < media.length; i++) {
            // Times are now, now − 60,000 ms and now − 120,000 ms. This fixes the newest-first
            // order, whatever order the files were created in.
            media[i].setLastModified(now - i * 60000L);
        }
    }
}
