/*
 * Lays out a content child and the header right above it, both shifted down by mOffset, and moves
 * mOffset by touch and by Scroller animation. onInterceptTouchEvent decides when a drag belongs to
 * this layout. onTouchEvent applies the damped movement and, on release, either opens to the
 * header's height and refreshes or closes. Every offset passes through moveTo, which tells the
 * header and lays out again; computeScroll feeds animation frames to moveTo. Both touch handlers
 * ignore input until setRefreshHeader has been called.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.telberia.bao.baojia.tool.RefreshHeader;

/**
 * 下拉刷新布局：包住一个内容控件（布局里的子控件），在上方放刷新头。
 * <p>
 * Pulling down moves the content and the header by half the finger's travel. Released past the
 * header's height, the layout rests there, tells the header refreshing() and calls
 * OnRefreshListener.onRefresh; refreshComplete() closes it. The header hears every offset through
 * onPositionChange(offset, fired = header height, reach = the farthest pull, dragging, state).
 * While setEnabled(false) (the screen's list is not at its top) a drag goes to the content.
 */
public class RefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private View mContent;
    private View mHeader;
    private RefreshHeader mRefreshHeader;
    private OnRefreshListener mListener;

    private final Scroller mScroller;
    private final int mTouchSlop;

    /**
     * RESET turns to PULL on the first move, to LOADING on a release past the header's height, and
     * to COMPLETE on refreshComplete. It returns to RESET when the animation lands at 0 outside
     * LOADING.
     */
    private State mState = State.RESET;
    private int mOffset; // 内容下移的距离
    /**
     * mDownY is the gesture's start, for the slop test; mLastY is the last applied point, so each
     * move adds only the new distance.
     */
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 设置刷新头，它是一个实现了 RefreshHeader 的控件
     */
    public <T extends View & RefreshHeader> void setRefreshHeader(T header) {
        // The old header is removed first, so only one header child exists at a time.
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        mRefreshHeader = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 刷新完成，收起刷新头
     */
    public void refreshComplete() {
        if (mRefreshHeader != null) {
            mRefreshHeader.complete();
        }
        // COMPLETE, not LOADING, lets touches in again, and computeScroll turns it to RESET once
        // the offset reaches 0.
        mState = State.COMPLETE;
        scrollOffsetTo(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child written in the layout is the content. The header is added later, in
        // code, so it never takes this place.
        mContent = getChildAt(0);
    }

    private int getFired() {
        return mHeader == null ? 0 : mHeader.getMeasuredHeight();
    }

    private int getReach() {
        // For example, a 60 px header fires at 60 and can be pulled to at most 180.
        return getFired() * 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mContent != null) {
            // The content always fills the padded area exactly, whatever the offset. The header
            // gets the full width and at most that height.
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (mHeader != null) {
            measureChild(mHeader, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContent != null) {
            mContent.layout(left, top + mOffset, left + mContent.getMeasuredWidth(),
                    top + mOffset + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            // The header sits right above the content and comes down with it.
            mHeader.layout(left, top + mOffset - mHeader.getMeasuredHeight(),
                    left + mHeader.getMeasuredWidth(), top + mOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh runs, or with no header, every touch goes on to the content.
        if (!isEnabled() || mHeader == null || mState == State.LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward drag, or one while the header is already open, is taken.
                float dy = ev.getY() - mDownY;
                // The && binds before the ||. With slop 8, a 10 px upward move at offset 0 is not
                // taken, but the same move with the header open is.
                if (dy > mTouchSlop || mOffset > 0 && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                    // Taking mLastY here makes onTouchEvent start from the point where the drag
                    // was taken, not from the down point, so the content does not jump by the
                    // slop.
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mHeader == null || mState == State.LOADING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                mScroller.forceFinished(true);
                // 阻尼：内容只跟随手指移动的一半
                int offset = Math.max(0, Math.min(getReach(), mOffset + (int) ((y - mLastY) / 2)));
                mLastY = y;
                mDragging = true;
                // Only the first move of a gesture tells the header pull().
                if (mState == State.RESET || mState == State.COMPLETE) {
                    mState = State.PULL;
                    mRefreshHeader.pull();
                }
                moveTo(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // The mOffset > 0 test keeps a release at 0 from refreshing when the header height
                // is 0. With a 60 px header, a release at 70 refreshes and settles back to 60; a
                // release at 50 closes to 0.
                if (mOffset >= getFired() && mOffset > 0) {
                    // 松手刷新
                    mState = State.LOADING;
                    mRefreshHeader.refreshing();
                    scrollOffsetTo(getFired());
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    scrollOffsetTo(0);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(int offset) {
        mOffset = offset;
        // The header hears animation frames too; there mDragging is false after a release.
        mRefreshHeader.onPositionChange(mOffset, getFired(), getReach(), mDragging, mState);
        requestLayout();
        invalidate();
    }

    private void scrollOffsetTo(int target) {
        mScroller.forceFinished(true);
        // The animation runs on the Y axis from the current offset to target over 250 ms; the
        // frames arrive through computeScroll.
        mScroller.startScroll(0, mOffset, 0, target - mOffset, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // moveTo calls invalidate, which brings computeScroll back for the next frame until
            // the Scroller finishes.
            moveTo(mScroller.getCurrY());
            // An open refresh stays in LOADING; only a close after refreshComplete or after a
            // short pull resets the header.
            if (mScroller.isFinished() && mOffset == 0 && mState != State.LOADING) {
                // Closed: back to the start.
                mState = State.RESET;
                mRefreshHeader.reset();
            }
        }
    }
}
