/*
 * Adds two things to the platform image view: a height tied to a width:height ratio, and a spinner
 * drawn over the image while a load runs. showLoading creates the spinner drawable once and raises
 * mLoading. onDraw then paints the spinner centred and rotated on top of the image and asks for
 * another frame, so it keeps turning. showError, setImageDrawable (which setImageBitmap also
 * reaches) or setImageResource lowers the flag, and the next frame draws no spinner.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.telberia.bao.baojia.R;

/**
 * 图片控件，ImageInflacter 把图片加载进来。While a load runs a spinner (R.drawable.ic_loading)
 * turns over the current image; a failed load keeps the current image. With a width:height ratio
 * the height follows the measured width.
 */
public class ImageView extends android.widget.ImageView {

    /**
     * Both ratios stay 0 with the attribute-set constructor, so onMeasure leaves such a view to
     * the platform's own measuring.
     */
    private int mWidthRatio;
    private int mHeightRatio;

    private Drawable mLoadingDrawable;
    private boolean mLoading;
    /**
     * Spinner angle in degrees; it advances on every frame drawn while mLoading is true.
     */
    private int mRotate;

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param widthRatio  宽度比例
     * @param heightRatio 高度比例，例如 8:3 时宽 800 高 300
     */
    public ImageView(Context context, int widthRatio, int heightRatio) {
        super(context);
        mWidthRatio = widthRatio;
        mHeightRatio = heightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an exact width fixes the height. For example, width 800 at 8:3 gives 800 * 3 / 8 =
        // 300, and the integer division rounds down.
        if (mWidthRatio > 0 && mHeightRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec) * mHeightRatio / mWidthRatio, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 正在加载
     */
    public void showLoading() {
        // Created on the first call and reused on later loads, so onDraw always has a drawable
        // whenever mLoading is true.
        if (mLoadingDrawable == null) {
            mLoadingDrawable = getResources().getDrawable(R.drawable.ic_loading);
        }
        mLoading = true;
        invalidate();
    }

    /**
     * 加载失败
     */
    public void showError() {
        mLoading = false;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // setImageBitmap comes through here too; a loaded image ends the spinner.
        mLoading = false;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        // Same rule as setImageDrawable: a new image ends the spinner.
        mLoading = false;
        super.setImageResource(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLoading) {
            // The spinner is square: the smaller of its own width and the view's shorter side. A
            // 48 px drawable in a 200x100 view gives size 48, left (200-48)>>1 = 76 and top
            // (100-48)>>1 = 26.
            int size = Math.min(mLoadingDrawable.getIntrinsicWidth(), Math.min(getWidth(), getHeight()));
            int left = (getWidth() - size) >> 1;
            int top = (getHeight() - size) >> 1;
            mLoadingDrawable.setBounds(left, top, left + size, top + size);
            canvas.save();
            canvas.rotate(mRotate, getWidth() >> 1, getHeight() >> 1);
            mLoadingDrawable.draw(canvas);
            canvas.restore();
            // At 6 degrees per frame a full turn takes 60 frames; invalidate schedules the next
            // frame, so the loop lasts as long as mLoading.
            mRotate = (mRotate + 6) % 360;
            invalidate();
        }
    }
}
