/*
 * Turns a raw stream of MotionEvents into single-finger scroll, fling, click and double-click
 * callbacks and two-finger zoom callbacks. The owner passes each event to onTouchEvent, which
 * resets per-gesture state on ACTION_DOWN and then branches on the finger count kept in eventnum.
 * Single-finger moves must pass a 20 px slop check; each move is offered first to onMove and
 * otherwise locked to one axis. On release, a horizontal fling is tried before an end-of-scroll or
 * a click. When a double-click listener is set, the single click is delayed 300 ms on the main
 * looper so a second tap can cancel it.
 */
package com.telberia.bao.baojia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;

public class MyGestureListener {

    private static final String TAG = "MyGestureListener";

    /**
     * Returned by onTouchEvent for events that reach the end; reset only on ACTION_DOWN, so a true
     * from one listener keeps later events of the gesture reported as consumed until another
     * callback's result overwrites it.
     */
    private boolean isUser;//是否处理某个事件
    /**
     * True while a first tap waits for its 300 ms single-click runnable; a tap released in that
     * window sees it set and becomes a double click.
     */
    private boolean isclick;//检测单击事件
    private boolean ismove;//判断是否移动
    /**
     * Set when the fling listener consumed the release, which skips the end-scroll and click
     * handling for that release.
     */
    private boolean isdeal;//处理过快速滑动事件
    /**
     * Decided once per gesture by OnEventDownListener on ACTION_DOWN; while true, every later
     * event of the gesture returns false without reaching any listener.
     */
    private boolean isIgnoreEvent = false;
    /**
     * Pinch baseline, moved only when a step passes the threshold, so small changes add up across
     * several moves.
     */
    private float nowlength;//记录两指之间的距离
    /**
     * Diagonal in pixels; pinch distance changes are divided by it so the zoom threshold is a
     * fraction of the area size.
     */
    private float comparelen;
    /**
     * Axis lock for the current drag: Nomol until the first qualifying move that onMove declines,
     * then ScrollX or ScrollY for the rest of the gesture.
     */
    private ScroolAngle angle = ScroolAngle.Nomol;
    /**
     * start_* is the down point for the slop test, tmp_* the last position a scroll callback
     * consumed, and end_* the latest position.
     */
    private float start_x, start_y, end_x, end_y, tmp_x, tmp_y;
    private int eventnum;//手指数
    private OnClickListener onClickListener;
    private OnFlingListener onFlingListener;
    private OnScrollListener onScrollListener;
    private On2PointerListener on2PointerListener;
    private OnLongClickListener onLongClickListener;
    private OnDoubleClickListener onDoubleClickListener;
    private OnEventDownListener onEventDownListener;

    private static final int FLAG_PUSH = 0x14;
    /**
     * Minimum pinch change as a fraction of the diagonal; on 1080x1920 the diagonal is about 2203
     * px, so the finger distance must change by more than about 220 px.
     */
    private static final float PointerMoveFloat = 0.1f;
    //横向速度超过这个值就判定为快速滑动
    private static final int SNAP_VELOCITY = 600;
    /**
     * Obtained lazily on the first event; it is fed every event, so the velocity read on ACTION_UP
     * reflects the recent movement.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Main-looper handler, so the delayed single click runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    public MyGestureListener(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;
        int mScreenHeight = dm.heightPixels;
        comparelen = (float) Math.sqrt(mScreenWidth * mScreenWidth + mScreenHeight * mScreenHeight);
    }

    /**
     * Takes the size directly; for 300x400 the diagonal, and so comparelen, is 500.
     */
    public MyGestureListener(int width, int height) {
        comparelen = (float) Math.sqrt(width * width + height * height);
    }

    /**
     * touch handle. 手势处理
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Each event is recorded before the ignore checks, so the tracker sees the whole gesture.
        mVelocityTracker.addMovement(event);
        int action = event.getAction();
        // Masking strips the pointer index bits, so POINTER_DOWN and POINTER_UP match whichever
        // finger changed.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN://点击事件
                start_x = event.getX();
                start_y = event.getY();
                // The scroll baseline starts at the down point, so the first delta includes the
                // slop distance.
                tmp_x = start_x;
                tmp_y = start_y;
                // Reset all per-gesture state so a new gesture does not inherit the axis lock,
                // fling result or consumed flag of the last one.
                ismove = false;
                eventnum = 1;
                isdeal = false;
                isUser = false;
                angle = ScroolAngle.Nomol;
                isIgnoreEvent = false;
                if (onEventDownListener != null) {
                    // Asked at the down point; the DOWN event itself still returns isUser, which
                    // was just reset to false.
                    isIgnoreEvent = onEventDownListener.isIgnoreEvent(tmp_x, tmp_y);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:///多个点
                if (isIgnoreEvent)
                    return false;
                // A second finger forces ismove, so the final release is handled as a scroll end
                // and not as a click.
                ismove = true;
                if (event.getPointerCount() == 2) {//多于两个点时就不拦截
                    // A third finger leaves eventnum and the pinch baseline as they were.
                    eventnum = 2;
                    nowlength = space(event);
                }
                Log.e("eventnum", eventnum + "");
                break;
            case MotionEvent.ACTION_MOVE:
                if (isIgnoreEvent)
                    return false;
                if (eventnum == 1) {
                    end_x = event.getX();
                    end_y = event.getY();
                    // Slop test: a squared distance of 400 is 20 px, so a move of (12,16)
                    // qualifies; once it passes, ismove skips the test for later moves.
                    if (ismove || (start_x - end_x) * (start_x - end_x) + (start_y - end_y) * (start_y - end_y) >= 400) {
                        ismove = true;
                        // Deltas run from tmp_*, the last consumed position, not from the previous
                        // event.
                        float diff_x = end_x - tmp_x;
                        float diff_y = end_y - tmp_y;
                        if (onScrollListener != null) {
                            // onMove gets the first chance; if it consumes the move, no axis is
                            // chosen on this event.
                            if (onScrollListener.onMove(diff_x, diff_y)) {
                                isUser = true;
                                tmp_x = end_x;
                                tmp_y = end_y;
                                return isUser;
                            }
                            // Ties go to X, so a delta of (5,-5) locks the drag to horizontal.
                            if (angle == ScroolAngle.Nomol) {
                                if (Math.abs(diff_x) >= Math.abs(diff_y)) {
                                    angle = ScroolAngle.ScrollX;
                                } else {
                                    angle = ScroolAngle.ScrollY;
                                }
                            }
                            if (angle == ScroolAngle.ScrollX) {
                                // If the axis callback declines, tmp_* stays put and the next
                                // delta also includes this movement.
                                if (onScrollListener.onScrollX(diff_x)) {
                                    isUser = true;
                                    tmp_x = end_x;
                                    tmp_y = end_y;
                                }
                            } else {
                                if (onScrollListener.onScrollY(diff_y)) {
                                    isUser = true;
                                    tmp_x = end_x;
                                    tmp_y = end_y;
                                }
                            }
                        }
                    }
                } else if (eventnum == 2) {//双指触摸板,缩放
                    if (on2PointerListener != null) {
                        float length = space(event);
                        // Positive means the fingers moved apart and is reported as ZoomOut;
                        // negative is reported as ZoomIn; the signed fraction is passed on.
                        float move = (length - nowlength) / comparelen;
                        if (Math.abs(move) > PointerMoveFloat) {
                            if (move > 0) {
                                isUser = on2PointerListener.On2PointerMove(MoveType.ZoomOut, move);
                            } else {
                                isUser = on2PointerListener.On2PointerMove(MoveType.ZoomIn, move);
                            }
                            nowlength = length;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (isIgnoreEvent)
                    return false;
                if (isdeal)
                    return true;
                // The pointer count still includes the lifting finger, so one is subtracted; the
                // cap keeps three or more remaining fingers in pinch mode.
                eventnum = Math.min(2, event.getPointerCount() - 1);
                Log.e("eventnum", eventnum + "");
                if (eventnum == 1) {
                    // With one finger left, the baseline moves to that finger so the next delta
                    // does not start from the lifted finger's position.
                    int keepIndex = event.getActionIndex() == 0 ? 1 : 0;
                    tmp_x = event.getX(keepIndex);
                    tmp_y = event.getY(keepIndex);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isIgnoreEvent)
                    return false;
                end_x = event.getX();
                end_y = event.getY();
                if (eventnum == 1) {
                    if (onFlingListener != null) {
                        //1000 provides pixels per second
                        mVelocityTracker.computeCurrentVelocity(1000);
                        int velocityX = (int) mVelocityTracker.getXVelocity();

                        Log.d(TAG, "velocityX:" + velocityX);
                        // Only horizontal speed beyond ±600 px/s counts, and -750 is passed
                        // unchanged; if the listener declines, the release falls through to
                        // end-scroll or click handling.
                        if (velocityX > SNAP_VELOCITY) {
                            Log.d(TAG, "snap left");
                            isUser = onFlingListener.onFlingX(velocityX);
                            isdeal = isUser;
                        } else if (velocityX < -SNAP_VELOCITY) {
                            Log.d(TAG, "snap right");
                            isUser = onFlingListener.onFlingX(velocityX);
                            isdeal = isUser;
                        }
                    }
                    if (!isdeal) {
                        // Same 20 px slop as for moves, so a release far from the down point ends
                        // a scroll even when no move passed the test.
                        if (ismove || (start_x - end_x) * (start_x - end_x) + (start_y - end_y) * (start_y - end_y) >= 400) {
                            // Deltas hold only the movement that no scroll callback has consumed
                            // yet.
                            float diff_x = end_x - tmp_x;
                            float diff_y = end_y - tmp_y;
                            if (onScrollListener != null) {
                                if (onScrollListener.onEndMove(diff_x, diff_y)) {
                                    isUser = true;
                                    return isUser;
                                }
                                // The axis can still be unset here if onMove took every move or no
                                // move passed the slop.
                                if (angle == ScroolAngle.Nomol) {
                                    if (Math.abs(diff_x) >= Math.abs(diff_y)) {
                                        angle = ScroolAngle.ScrollX;
                                    } else {
                                        angle = ScroolAngle.ScrollY;
                                    }
                                }
                                if (angle == ScroolAngle.ScrollX) {
                                    isUser = onScrollListener.onEndScrollX(diff_x);
                                } else if (angle == ScroolAngle.ScrollY) {
                                    isUser = onScrollListener.onEndScrollY(diff_y);
                                }
                            }
                        } else {
                            // Second tap inside 300 ms: cancel the pending single click and report
                            // a double click.
                            if (isclick) {
                                isclick = false;
                                mHandler.removeCallbacks(runnable);
                                isUser = onDoubleClickListener.onDoubleClick(end_x, end_y);
                            } else if (onDoubleClickListener != null) {
                                // First tap with a double-click listener: consume it now and defer
                                // the single click for 300 ms.
                                isclick = true;
                                isUser = true;
                                mHandler.postDelayed(runnable, 300);
                            } else if (onClickListener != null) {
                                isUser = onClickListener.onClick(end_x, end_y);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        return isUser;
    }

    /**
     * Runs 300 ms after a lone tap; it clears isclick and delivers a single click at the last
     * release point. The result only updates isUser, because the event that posted it has already
     * returned.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isclick = false;
            if (onClickListener != null) {
                isUser = onClickListener.onClick(end_x, end_y);
            }
        }
    };

    /**
     * 计算两指之间的距离
     */
    private float space(MotionEvent event) {
        // Distance between pointers 0 and 1, so it needs at least two pointers down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Consulted on each ACTION_DOWN; returning true makes onTouchEvent return false for the rest
     * of that gesture.
     */
    public interface OnEventDownListener {
        public abstract boolean isIgnoreEvent(float x, float y);
    }

    public interface OnClickListener {
        public abstract boolean onClick(float x, float y);
    }

    public interface OnDoubleClickListener {
        public abstract boolean onDoubleClick(float x, float y);
    }

    public interface OnLongClickListener {
        public abstract boolean onLongClick(float x, float y);
    }

    /**
     * length receives the signed fraction of the diagonal, not a pixel distance.
     */
    public interface On2PointerListener {
        public abstract boolean On2PointerMove(MoveType type, float length);
    }

    /**
     * Each method returns whether it consumed the delta; true from onMove or an axis method moves
     * the scroll baseline, and true from onEndMove skips the axis end callbacks.
     */
    public interface OnScrollListener {
        public abstract boolean onMove(float diff_x, float diff_y);

        public abstract boolean onScrollX(float diff_x);

        public abstract boolean onScrollY(float diff_y);

        public abstract boolean onEndScrollX(float diff_x);

        public abstract boolean onEndScrollY(float diff_y);

        public abstract boolean onEndMove(float totalx, float totaly);
    }

    /**
     * Receives the signed horizontal velocity in pixels per second.
     */
    public interface OnFlingListener {
        public abstract boolean onFlingX(float diff_x);
    }

    /**
     * Nomol means that no axis has been chosen yet.
     */
    public enum ScroolAngle {
        Nomol, ScrollX, ScrollY
    }

    public enum MoveType {
        ZoomIn, ZoomOut
    }

    /******************setter*********************/
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnFlingListener(OnFlingListener onFlingListener) {
        this.onFlingListener = onFlingListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOn2PointerListener(On2PointerListener on2PointerListener) {
        this.on2PointerListener = on2PointerListener;
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    public void setOnEventDownListener(OnEventDownListener onEventDownListener) {
        this.onEventDownListener = onEventDownListener;
    }
}
