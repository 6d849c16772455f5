/*
 * Turns a vertical drag on the right-hand letter column into one of 27 index letters and reports
 * each change of letter to a listener. onTouchEvent stores the finger's y, the chosen index and a
 * touching flag, then calls invalidate. onDraw reads those three fields to bend the column into a
 * cosine wave around the finger and to draw the chosen letter large in a ball to its left. Touch
 * and drawing both get row height from the current height, so they map y to rows the same way.
 * ACTION_UP and ACTION_CANCEL clear the state, which drops the wave and the ball.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条：手指按住上下滑动，经过的字母报给 OnTouchLetterChangeListener。
 * While touched, the letters near the finger bulge out to the left like a wave and the chosen
 * letter is shown large beside them.
 */
public class WaveSideBar extends View {

    /**
     * Row order from top to bottom; the touch index and the drawing loop both index into this
     * array.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    /**
     * May stay null; it is called only when the chosen index differs from the last one.
     */
    private OnTouchLetterChangeListener mListener;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTextSize;
    private final float mBarWidth; // 字母列的宽度，靠右
    private final float mWaveWidth; // 波峰向左凸出的距离

    /**
     * -1 means nothing is chosen; resetting it on release makes the next press report its letter
     * even if it is the same one as before.
     */
    private int mChoose = -1;
    /**
     * Finger y in view coordinates; onDraw uses it as the wave's centre and the ball's height.
     */
    private float mTouchY;
    private boolean mTouching;

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        mBarWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        // The letter under the finger moves left by this full distance, which is twice the column
        // width.
        mWaveWidth = mBarWidth * 2;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mBallPaint.setColor(0xFF3399FF);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        mListener = listener;
    }

    /**
     * Padding is left out of the row height, e.g. 540px high with no padding gives 540 / 27 = 20px
     * per letter.
     */
    private float getItemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the letter column starts choosing.
                if (event.getX() < getWidth() - mBarWidth) {
                    // Returning false on the down event means this view receives nothing more of
                    // this gesture.
                    return false;
                }
                // Keeps a scrolling parent from taking over the move events while a letter is
                // being chosen.
                getParent().requestDisallowInterceptTouchEvent(true);
                mTouching = true;
                // fall through
            case MotionEvent.ACTION_MOVE:
                mTouchY = event.getY();
                // Example: y 105, no padding, rows 20px gives 5.25, truncated to 5, which is "F".
                int index = (int) ((mTouchY - getPaddingTop()) / getItemHeight());
                // The finger may leave the view while still pressed, so the index is held to the
                // first or last letter.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // The listener hears only changes, but every move redraws so the wave follows the
                // finger.
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onLetterChange(LETTERS[index]);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                mChoose = -1;
                invalidate();
                return true;
        }
        // Other actions, such as extra pointers, get the default handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float baseX = getWidth() - mBarWidth / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            // Vertical centre of row i.
            float y = getPaddingTop() + itemHeight * (i + 0.5f);
            float x = baseX;
            float scale = 1f;
            if (mTouching) {
                // A cosine bump three letters high each way around the finger.
                float distance = Math.abs(y - mTouchY) / (itemHeight * 3);
                if (distance < 1) {
                    // Gives 1 under the finger, 0.5 halfway out and 0 at three rows. One row away,
                    // distance 1/3, cos(π/3) = 0.5, so wave = 0.75: shifted 0.75 of the wave width
                    // and drawn 1.75 times as large.
                    float wave = (float) (Math.cos(distance * Math.PI) + 1) / 2;
                    x -= mWaveWidth * wave;
                    scale += wave;
                }
            }
            mTextPaint.setTextSize(mTextSize * scale);
            mTextPaint.setColor(i == mChoose ? 0xFF3399FF : 0xFF666666);
            mTextPaint.setFakeBoldText(i == mChoose);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs on
            // y.
            canvas.drawText(LETTERS[i], x, y - (fm.ascent + fm.descent) / 2, mTextPaint);
        }

        // 选中的字母放大显示在左边
        if (mTouching && mChoose >= 0) {
            float radius = mBarWidth;
            // The ball sits one diameter further left than the wave's crest, so the two do not
            // overlap.
            float cx = baseX - mWaveWidth - radius * 2;
            // Clamped so the whole ball stays inside the view's height near the top and bottom.
            float cy = Math.max(radius, Math.min(getHeight() - radius, mTouchY));
            canvas.drawCircle(cx, cy, radius, mBallPaint);
            mTextPaint.setTextSize(mTextSize * 2.5f);
            mTextPaint.setColor(0xFFFFFFFF);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            canvas.drawText(LETTERS[mChoose], cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }
}
