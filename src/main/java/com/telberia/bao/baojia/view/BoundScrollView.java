/*
 * A ScrollView that lets its first child be dragged past the bottom edge with a damped,
 * rubber-band feel, then animates it back on release. onLayout records the child's resting bounds.
 * While a pull is allowed, dispatchTouchEvent re-lays the child relative to those bounds by half
 * the finger distance. On up or cancel, it puts the child back with a 300 ms translate animation.
 * isCanPullDown returns false, so only the bottom overscroll can happen. Every event is still
 * handed to ScrollView, so normal scrolling continues.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BoundScrollView extends ScrollView {
    // 移动因子, 是一个百分比, 比如手指移动了100px, 那么View就只移动50px
    // 目的是达到一个拉动的感觉
    private static final float MOVE_FACTOR = 0.5f;

    // 松开手指后, 界面回到正常位置需要的动画时间
    private static final int ANIM_TIME = 300;


    // 手指按下时的Y值, 用于在移动时计算移动距离
    // 如果按下时不能上拉和下拉, 会在手指移动时更新为当前手指的Y值
    private float startY;

    // 滚动的View
    private View contentView;

    // 记录contentView的原始位置
    private Rect originalRect = new Rect();

    // ScrollView是否可以向上拉或者向下拉
    private boolean canPullDown = false;
    private boolean canPullUp = false;

    // 是否在移动contentView
    private boolean isMoved = false;

    public BoundScrollView(Context context) {
        super(context);
    }


    public BoundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * Only the first child is tracked; with no children, contentView stays null and all overscroll
     * handling is skipped.
     */
    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 记录contentView的原始位置
        if (contentView == null) {
            return;
        }
        // The resting position is recorded again on every layout, and drag offsets are always
        // applied to this rect.
        originalRect.set(contentView.getLeft(), contentView.getTop(),
                contentView.getRight(), contentView.getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 如果contentView为空, 不处理
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            // 手指按下时, 记录按下时的y坐标
            case MotionEvent.ACTION_DOWN:
                // The pull flags are sampled once at touch-down and sampled again while moving
                // only if both are false.
                canPullDown = isCanPullDown();
                canPullUp = isCanPullUp();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 在移动的时候检查是否能上拉或者下拉
                if (!canPullDown && !canPullUp) {
                    // Resetting startY here measures the drag from the point where the content
                    // first reached the bottom, not from the original touch-down, so the child
                    // does not jump when pulling starts.
                    startY = ev.getY();
                    canPullDown = isCanPullDown();
                    canPullUp = isCanPullUp();
                    break;
                }
                // 计算移动的距离
                int moveY = (int) (ev.getY() - startY);

                // 可以下拉且手指向下移动
                boolean parentIsDown=moveY>0&&canPullDown;
                // 可以上拉且手指向上移动
                boolean parentIsUp=moveY<0&&canPullUp;
                // 既可以上拉也可以下拉
                boolean parentIsDonwAndUp=canPullUp&&canPullDown;
                // Example: at the bottom (canPullUp true), a finger moving from y=500 to y=380
                // gives moveY -120 and offset -60, so the child is laid out 60px above its resting
                // rect. Because canPullDown is false, only parentIsUp can be true here.
                if (parentIsDown||parentIsUp||parentIsDonwAndUp) {
                    // 计算偏移量
                    int offset = (int) (moveY * MOVE_FACTOR);
                    // 随着手指的移动而移动
                    contentView.layout(originalRect.left,
                            originalRect.top + offset, originalRect.right,
                            originalRect.bottom + offset);
                    isMoved = true;// 标记移动了
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 手指松开时, ScrollView恢复到起始位置的动画
                if (isMoved) {
                    // getTop() is read before the layout call below, so the animation starts at
                    // the dragged position. Its deltas are relative to the restored layout: with
                    // originalRect.top 0 and the child dragged to top -60, it slides from -60 to
                    // 0.
                    TranslateAnimation anim = new TranslateAnimation(0, 0,
                            contentView.getTop(), originalRect.top);
                    anim.setDuration(ANIM_TIME);
                    contentView.startAnimation(anim);
                    // 设置回到正常的布局位置
                    contentView.layout(originalRect.left, originalRect.top,
                            originalRect.right, originalRect.bottom);
                    // 将标志位设回false
                    canPullDown = false;
                    canPullUp = false;
                    // The flags are reset only after a drag; otherwise the touch-down values stay
                    // until the next ACTION_DOWN.
                    isMoved = false;
                }
                break;
            default:
                break;
        }
        // The event always reaches ScrollView, so scrolling and the child's own touch handling
        // continue during a drag.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否滚动到底部
     */
    private boolean isCanPullUp() {
        // True when the visible bottom (view height plus scrollY) reaches the child's bottom. It
        // is also true when the child is shorter than the view, e.g. child 800, view 1000 and
        // scrollY 0 give 800 <= 1000.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    /**
     * 不允许下拉
     */
    private boolean isCanPullDown() {
        // Always false, so neither parentIsDown nor parentIsDonwAndUp can ever be true, which
        // disables the top overscroll.
        return false;
    }

}
