/*
 * A wheel that shows an Adapter's lines five at a time; the line at the vertical centre is the
 * selected one. All movement is one pixel offset, mScrollY, with line i at i * mLineHeight, so the
 * line under the centre is mScrollY / mLineHeight. Drags change mScrollY directly. On release the
 * view either flings through a Scroller, which computeScroll advances frame by frame, or snaps at
 * once. onScrollFinished snaps to the nearest line and reports it. With no adapter, touches are
 * refused and only the two separators are drawn.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 滚轮选择器：上下滑动选择一行，居中的一行为选中行。
 * <p>
 * The listener hears every setAdapter and setSelectLine call, and a drag or fling once it settles
 * on another line, so pickers built from several wheels (DatePicker) rebuild the next wheel from
 * it.
 */
public class WheelPicker extends View {

    /**
     * Sets both the measured height and how many rows onDraw treats as visible.
     */
    private static final int VISIBLE_LINES = 5;

    public interface OnSelectLineChangeListener {
        void onSelectLineChange(WheelPicker view, int line);
    }

    /**
     * 滚轮的数据
     */
    public static abstract class Adapter {
        /**
         * Lines run from 0 to getCount() - 1.
         */
        public abstract int getCount();

        public abstract String getItem(int line);
    }

    /**
     * min 到 max（含）的整数，第 0 行为 min
     */
    public static class NumberAdapter extends Adapter {
        private final int mMin;
        private final int mMax;

        public NumberAdapter(int min, int max) {
            mMin = min;
            mMax = max;
        }

        @Override
        public int getCount() {
            return mMax - mMin + 1;
        }

        @Override
        public String getItem(int line) {
            return String.valueOf(mMin + line);
        }
    }

    /**
     * 字符串数组，一项一行
     */
    public static class StringArrayAdapter extends Adapter {
        private final String[] mItems;

        public StringArrayAdapter(String[] items) {
            // Keeps the array reference as given.
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public String getItem(int line) {
            return mItems[line];
        }
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final float mTextSize;
    /**
     * Each line is twice the text size, e.g. 36px text gives 72px lines.
     */
    private final int mLineHeight;
    private final Scroller mScroller;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    /**
     * Obtained on the first touch event and recycled at the end of each gesture.
     */
    private VelocityTracker mVelocityTracker;

    private Adapter mAdapter;
    /**
     * setSelectLine changes this at once; a drag or fling changes it only when the scroll settles.
     */
    private int mSelectLine;
    /**
     * Drags and flings hold this within 0 to (count - 1) * mLineHeight.
     */
    private int mScrollY; // 选中行中心相对第 0 行中心的偏移
    private float mLastY;
    /**
     * Width of the widest item at the base text size; onMeasure uses it.
     */
    private int mMaxTextWidth;

    private OnSelectLineChangeListener mListener;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mLineHeight = (int) (mTextSize * 2);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xFF333333);
        mLinePaint.setColor(0xFFDDDDDD);
        // At least one pixel even on low-density screens.
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnSelectLineChangeListener(OnSelectLineChangeListener listener) {
        mListener = listener;
    }

    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, mSelectLine);
    }

    /**
     * @param selectLine 选中行，超出范围时取最近的一行
     */
    public void setAdapter(Adapter adapter, int selectLine) {
        mAdapter = adapter;
        // Stops a fling over the old data before the offset is replaced.
        mScroller.forceFinished(true);
        // onDraw leaves the paint shrunk and faded, so the base size is restored before measuring.
        mTextPaint.setTextSize(mTextSize);
        mMaxTextWidth = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            mMaxTextWidth = Math.max(mMaxTextWidth, (int) mTextPaint.measureText(adapter.getItem(i)));
        }
        // The measured width depends on the widest new item.
        requestLayout();
        // Jumps without animation and notifies the listener, so wheels that depend on this one
        // rebuild.
        setSelectLine(selectLine, false);
    }

    public void setSelectLine(int line) {
        setSelectLine(line, false);
    }

    /**
     * @param smooth 是否滚动过去
     */
    public void setSelectLine(int line, boolean smooth) {
        // With no lines, clampLine returns 0.
        mSelectLine = clampLine(line);
        int target = mSelectLine * mLineHeight;
        mScroller.forceFinished(true);
        if (smooth) {
            // The Scroller animates over 300ms, and computeScroll moves mScrollY. At the end
            // onScrollFinished finds the target already reached and the line unchanged, so no
            // second report follows.
            mScroller.startScroll(0, mScrollY, 0, target - mScrollY, 300);
        } else {
            mScrollY = target;
        }
        invalidate();
        // Fires on every call, even when the line stays the same.
        if (mListener != null) {
            mListener.onSelectLineChange(this, mSelectLine);
        }
    }

    public int getSelectLine() {
        return mSelectLine;
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private int clampLine(int line) {
        // With a count of 0 this is max(0, min(line, -1)) = 0.
        return Math.max(0, Math.min(line, getCount() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widest text plus one text size of space on each side, plus padding; resolveSize lets the
        // parent's spec cap or fix it.
        int width = mMaxTextWidth + (int) mTextSize * 2 + getPaddingLeft() + getPaddingRight();
        int height = mLineHeight * VISIBLE_LINES + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float halfSpan = mLineHeight * VISIBLE_LINES / 2f;

        int count = getCount();
        // Draws the centre line plus three lines each side: two fully visible and one partly
        // visible. For mScrollY 360 and 72px lines, rows 2 to 8 are drawn, clamped to the data.
        int first = Math.max(0, mScrollY / mLineHeight - VISIBLE_LINES / 2 - 1);
        int last = Math.min(count - 1, mScrollY / mLineHeight + VISIBLE_LINES / 2 + 1);
        for (int i = first; i <= last; i++) {
            // When mScrollY equals i * mLineHeight, line i sits exactly on the centre.
            float y = centerY + i * mLineHeight - mScrollY;
            // Lines shrink and fade towards the edges.
            float distance = Math.min(1f, Math.abs(y - centerY) / halfSpan);
            // At full distance, two and a half lines out, text is 75% size and alpha 255 * 0.3 =
            // 76.
            mTextPaint.setTextSize(mTextSize * (1f - 0.25f * distance));
            mTextPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // The loop runs only when the count is above 0, which needs an adapter.
            canvas.drawText(mAdapter.getItem(i), centerX, y - (fm.ascent + fm.descent) / 2, mTextPaint);
        }

        // 选中行的上下分隔线
        canvas.drawLine(0, centerY - mLineHeight / 2f, getWidth(), centerY - mLineHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mLineHeight / 2f, getWidth(), centerY + mLineHeight / 2f, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no lines the gesture is refused, so the parent keeps it.
        if (getCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press halts a running fling or snap where it is.
                mScroller.forceFinished(true);
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Moving the finger up raises mScrollY, so the content follows the finger. The int
                // cast drops the sub-pixel part on each move.
                mScrollY = clampScroll(mScrollY + (int) (mLastY - y));
                mLastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, capped at the platform's maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    // The velocity is negated because the offset grows against the finger. The
                    // fling bounds match clampScroll, so it stops at the first or last line.
                    mScroller.fling(0, mScrollY, 0, -velocity, 0, 0, 0, (getCount() - 1) * mLineHeight);
                    invalidate();
                } else {
                    // A slow release snaps right away instead of flinging.
                    onScrollFinished();
                }
                break;
        }
        return true;
    }

    private int clampScroll(int scrollY) {
        // With a count of 0 the upper bound is negative and the result is 0.
        return Math.max(0, Math.min(scrollY, (getCount() - 1) * mLineHeight));
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing after invalidate; it returns true only while the
        // Scroller is running.
        if (mScroller.computeScrollOffset()) {
            mScrollY = clampScroll(mScroller.getCurrY());
            invalidate();
            // After a fling this usually starts a short snap scroll; that scroll's own end then
            // finds the offset on a line and reports it.
            if (mScroller.isFinished()) {
                onScrollFinished();
            }
        }
    }

    // Snaps to the nearest line, then reports it if it changed.
    private void onScrollFinished() {
        int line = clampLine(Math.round(mScrollY / (float) mLineHeight));
        int target = line * mLineHeight;
        if (mScrollY != target) {
            mScroller.startScroll(0, mScrollY, 0, target - mScrollY, 200);
            invalidate();
            return;
        }
        // Only a line different from the stored one is reported.
        if (line != mSelectLine) {
            mSelectLine = line;
            if (mListener != null) {
                mListener.onSelectLineChange(this, line);
            }
        }
    }
}
