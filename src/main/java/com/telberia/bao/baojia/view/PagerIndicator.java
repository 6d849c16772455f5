/*
 * Draws one faint dot per page and one white dot for the current page. setPageCount changes the
 * view's size and returns to the first page. onPageScrolled stores the page and the swipe
 * fraction, and onDraw places the white dot between two dots from that fraction.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 广告条的页码圆点：每页一个点，当前页的点随滑动移动。
 */
public class PagerIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius; // 圆点半径
    private final float mGap; // 相邻圆点圆心的距离

    private int mPageCount;
    private int mPosition;
    private float mPositionOffset;

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // Centres lie four radii apart, so a gap of two radii is left between dot edges.
        mGap = mRadius * 4;
    }

    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
        mPosition = 0;
        mPositionOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * @param position       当前页（已按页数取余）
     * @param positionOffset 向下一页滑过的比例
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 5 pages with a 6 px radius give a gap of 24 and a width of 120 plus
        // padding; the height is four radii. resolveSize keeps both within the parent's limits.
        int width = (int) (mPageCount * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mRadius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageCount <= 0) {
            return;
        }
        // This centres the row of dots. Width 120 with 5 dots gives startX = (120 - 96) / 2 = 12,
        // so the centres fall at 12, 36, 60, 84 and 108.
        float startX = (getWidth() - (mPageCount - 1) * mGap) / 2f;
        float cy = getHeight() / 2f;
        mPaint.setColor(0x80FFFFFF);
        for (int i = 0; i < mPageCount; i++) {
            canvas.drawCircle(startX + i * mGap, cy, mRadius, mPaint);
        }
        // From the last page the next one is the first, so the dot jumps back halfway through.
        float current;
        if (mPosition < mPageCount - 1) {
            // For example, page 1 with offset 0.4 gives 1.4, so the white dot sits 40% of the way
            // to the next dot.
            current = mPosition + mPositionOffset;
        } else {
            current = mPositionOffset < 0.5f ? mPosition : 0;
        }
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(startX + current * mGap, cy, mRadius, mPaint);
    }
}
