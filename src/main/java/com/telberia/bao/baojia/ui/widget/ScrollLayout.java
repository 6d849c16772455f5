/*
 * A LinearLayout whose content the user can drag to the right; on release it either snaps fully
 * off screen or returns to rest. A MyGestureListener is fed the events of both touch hooks. Its
 * drag callbacks shift the content through negative scrollTo values, and a drag end or rightward
 * fling starts a 400 ms Scroller animation. computeScroll steps that animation and reports when it
 * ends. An OnLayoutScrollListener must be set and must return true from canScroll, or the drag and
 * fling callbacks return false and nothing moves.
 */
package com.telberia.bao.baojia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.telberia.bao.baojia.util.MyGestureListener;

public class ScrollLayout extends LinearLayout {
    private Scroller mScroller;
    private boolean inScroll = false;
    private OnLayoutScrollListener onLayoutScrollListener;
    private MyGestureListener gestureListener;
    /**
     * Rightward drag distance accumulated since the drag started. It is clamped to 0 when applied,
     * so dragging left past the start does not move the content.
     */
    private float scrollX;
    /**
     * True from the first onScrollX of a drag until its end or a fling, so onStartScroll is
     * reported only once per drag.
     */
    private boolean isStartMove = false;

    public ScrollLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        gestureListener = new MyGestureListener(context);
        gestureListener.setOnScrollListener(onScrollListener);
        gestureListener.setOnFlingListener(onFlingListener);
        gestureListener.setOnEventDownListener(eventDownListener);
    }

    /**
     * Converts an absolute target into a delta, e.g. going from scroll -300 to -1080 gives dx
     * -780.
     */
    public void smoothScrollTo(int destX, int destY) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        int scrollY = getScrollY();
        int delY = destY - scrollY;
        smoothScrollBy(delta, delY);
    }

    /**
     * inScroll marks an animation started here, so computeScroll can report its end exactly once.
     */
    public void smoothScrollBy(int dx, int dy) {
        inScroll = true;
        mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, 400);
        invalidate();
    }

    /**
     * Runs during drawing. While the Scroller is still moving, it applies the next position and
     * requests another frame. On the first pass after the Scroller finishes, it fires
     * onScrollOver, both after snapping off screen and after snapping back to 0.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else {
            if (inScroll) {
                inScroll = false;
                if (onLayoutScrollListener != null)
                    onLayoutScrollListener.onScrollOver();
            }
        }
        super.computeScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true here takes the gesture away from child views once the listener claims it.
        boolean result = gestureListener.onTouchEvent(ev);
        if (result) return result;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureListener.onTouchEvent(event);
    }

    MyGestureListener.OnScrollListener onScrollListener = new MyGestureListener.OnScrollListener() {
        @Override
        public boolean onMove(float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onScrollX(float distanceX) {
            if (onLayoutScrollListener != null && onLayoutScrollListener.canScroll()) {
                if (!isStartMove) {
                    scrollX = 0;
                    isStartMove = true;
                    onLayoutScrollListener.onStartScroll();
                }
                scrollX = scrollX + distanceX;
                // scrollTo with a negative x shows the content shifted right by that amount.
                int scroll = (int) Math.max(scrollX, 0);
                scrollTo(-scroll, 0);
                return true;
            }
            return false;
        }

        @Override
        public boolean onEndScrollX(float distanceX) {
            if (onLayoutScrollListener != null && onLayoutScrollListener.canScroll()) {
                scrollX = scrollX + distanceX;
                int scr = (int) Math.max(scrollX, 0);
                scrollTo(-scr, 0);
                // Half the width decides the snap, e.g. with width 1080 a drag of 540 or more goes
                // to -1080, while 539 returns to 0.
                if (scrollX >= getWidth() / 2) {
                    smoothScrollTo(-getWidth(), 0);
                } else {
                    smoothScrollTo(0, 0);
                }
                scrollX = 0;
                isStartMove = false;
                return true;
            }
            return false;
        }

        @Override
        public boolean onScrollY(float distanceY) {
            return false;
        }

        @Override
        public boolean onEndMove(float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onEndScrollY(float distanceY) {
            return false;
        }
    };
    MyGestureListener.OnFlingListener onFlingListener = new MyGestureListener.OnFlingListener() {
        @Override
        public boolean onFlingX(float velocityX) {
            // Only a positive velocity, that is a rightward fling, counts, and it always completes
            // the move off screen whatever the distance dragged.
            if (onLayoutScrollListener != null && onLayoutScrollListener.canScroll() && velocityX > 0) {
                if (!isStartMove) onLayoutScrollListener.onStartScroll();
                smoothScrollTo(-getWidth(), 0);
                isStartMove = false;
                return true;
            }
            return false;
        }

    };
    MyGestureListener.OnEventDownListener eventDownListener = new MyGestureListener.OnEventDownListener() {
        @Override
        public boolean isIgnoreEvent(float x, float y) {
            // Returns true for any down event at or right of one fifth of the width, using integer
            // division, e.g. x of 216 or more on a layout 1080 px wide.
            return x >= getWidth()/5;
        }
    };
    public void setOnScrollOverListener(OnLayoutScrollListener scrollOver){
        this.onLayoutScrollListener=scrollOver;
    }
    public interface OnLayoutScrollListener {
        boolean canScroll();

        void onStartScroll();

        void onScrollOver();
    }


}
