package com.telberia.bao.baojia.likit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具：缩放、水印、文字、Base64
 */
public class LKImageUtil {

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Scales the bitmap down, keeping its shape, so it fits in maxWidth x maxHeight. A bitmap
     * that already fits (or null) is returned as it is.
     */
    public static Bitmap scaleWithMaxWidthAndHeight(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * A copy of src with the watermark drawn at the top left, paddingLeft/paddingTop pixels in,
     * scaled to width x height pixels.
     */
    public static Bitmap createWaterMaskBitmap(Bitmap src, Bitmap watermark, int paddingLeft, int paddingTop,
                                               int width, int height) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        Rect rect = new Rect(paddingLeft, paddingTop, paddingLeft + width, paddingTop + height);
        canvas.drawBitmap(watermark, null, rect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * A copy of bitmap with the text drawn in its bottom right corner, each line right-aligned
     * ("\n" starts a new line). textSize, paddingRight and paddingBottom are in dp.
     */
    public static Bitmap drawTextToRightBottom(Context context, Bitmap bitmap, String text, int textSize, int color,
                                               int paddingRight, int paddingBottom) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dp2px(context, textSize));
        int right = (int) dp2px(context, paddingRight);
        int bottom = (int) dp2px(context, paddingBottom);
        int layoutWidth = Math.max(1, bitmap.getWidth() - 2 * right);
        StaticLayout layout = new StaticLayout(text, paint, layoutWidth, Layout.Alignment.ALIGN_OPPOSITE,
                1f, 0f, false);
        canvas.translate(bitmap.getWidth() - right - layoutWidth, bitmap.getHeight() - bottom - layout.getHeight());
        layout.draw(canvas);
        return result;
    }

    /**
     * The bitmap as JPEG in Base64 (no line breaks), or null when there is none or it can not be
     * encoded.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
            return null;
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
