/*
 * Shows an image in an ImageView subclass: it sets a placeholder resource, then hands a URL or
 * file path to one of two ImageInflacter instances that all views share. Before any load, and
 * before showing a plain resource, the view cancels its own pending work in both inflacters, so an
 * earlier request made for this view is cancelled before a new one is made. Drawing can clip the
 * image to a centred circle and, while the view is pressed, paints a mask colour over it.
 * drawableStateChanged redraws so the mask follows the pressed state.
 */
package com.telberia.bao.baojia.view.glideimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.telberia.bao.baojia.tool.ImageInflacter;
import com.telberia.bao.baojia.tool.InternetImageInflacter;
import com.telberia.bao.baojia.tool.LocalImageInflacter;
import com.telberia.bao.baojia.view.ImageView;

/**
 * 头像、保司图标等图片控件：从网址或本地文件加载，加载前先显示占位图，可裁成圆形，按下时盖一层颜色。
 * Loading goes through the app's ImageInflacters.
 */
public class GlideImageView extends ImageView {

    // Shared by every view, so a reused list row cancels its own earlier load.
    private static ImageInflacter sInternetInflacter;
    /**
     * Created on the first local-file load, like the network one on the first URL load.
     */
    private static ImageInflacter sLocalInflacter;

    private boolean mCircle;
    /**
     * 0, the default, means no mask is drawn.
     */
    private int mPressedMaskColor;
    private final Path mClipPath = new Path();

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否裁成圆形
     */
    public void setCircle(boolean circle) {
        mCircle = circle;
        invalidate();
    }

    /**
     * 按下时覆盖的颜色
     */
    public void setPressedMaskColor(int color) {
        mPressedMaskColor = color;
        invalidate();
    }

    /**
     * 加载网络图片
     *
     * @param url              图片地址
     * @param placeholderResId 加载完成前显示的图片或颜色
     */
    public void loadImage(String url, int placeholderResId) {
        if (sInternetInflacter == null) {
            sInternetInflacter = new InternetImageInflacter(false, false, null, null);
        }
        load(sInternetInflacter, url, placeholderResId);
    }

    /**
     * 加载本地图片文件
     */
    public void loadLocalImage(String path, int placeholderResId) {
        if (sLocalInflacter == null) {
            sLocalInflacter = new LocalImageInflacter();
        }
        load(sLocalInflacter, path, placeholderResId);
    }

    /**
     * 显示资源图片
     */
    public void loadLocalImage(int resId, int placeholderResId) {
        // Cancels first so a pending load does not later replace this resource.
        cancelLoads();
        setImageResource(resId);
    }

    private void load(ImageInflacter inflacter, String source, int placeholderResId) {
        cancelLoads();
        // The placeholder shows until the inflacter delivers, and it stays if the source is empty.
        setImageResource(placeholderResId);
        // Without a source the placeholder stays.
        if (source != null && source.length() > 0) {
            inflacter.inflact(this, source);
        }
    }

    private void cancelLoads() {
        // An inflacter that has not been created yet has no work to cancel.
        if (sInternetInflacter != null) {
            sInternetInflacter.cancel(this);
        }
        if (sLocalInflacter != null) {
            sLocalInflacter.cancel(this);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate(); // 按下状态变化时重画遮罩
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save and restore pair keeps the circular clip from affecting later drawing.
        canvas.save();
        if (mCircle) {
            mClipPath.reset();
            // The radius is half the shorter side, e.g. 120x80 gives a circle of radius 40 at (60,
            // 40).
            mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
                    Path.Direction.CW);
            canvas.clipPath(mClipPath);
        }
        super.onDraw(canvas);
        // The mask is drawn inside the same clip, so it keeps the circle shape.
        if (isPressed() && mPressedMaskColor != 0) {
            canvas.drawColor(mPressedMaskColor);
        }
        canvas.restore();
    }
}
