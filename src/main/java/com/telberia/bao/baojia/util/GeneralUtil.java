package com.telberia.bao.baojia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Pattern;

public class GeneralUtil {

    // Pictures handed to the recognition engine are brought down to this size on the long side
    private static final int IMAGE_MAX_SIDE = 1280;

    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    // Anything but letters, digits and Chinese characters
    private static final Pattern SPECIAL = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5]");

    /**
     * Makes the folder (and its parents) when missing.
     */
    public static void makeRootDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 压缩图片: decodes the picture at srcPath at most IMAGE_MAX_SIDE px on its long side; null
     * when it is not a picture.
     */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            return null;
        }
        int sample = 1;
        while (longSide / sample > IMAGE_MAX_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    /**
     * Writes bitmap to path as a JPEG; false when there is no bitmap or it cannot be written.
     */
    public static boolean saveBitmapTofile(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Inflates the layout into root and returns root.
     */
    public static View getView(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root);
    }

    /**
     * true when name is made of Chinese characters only.
     */
    public static boolean checkNameChese(String name) {
        return name != null && CHINESE.matcher(name).matches();
    }

    /**
     * true when str holds a character other than letters, digits and Chinese characters.
     */
    public static boolean isConSpeCharacters(String str) {
        return SPECIAL.matcher(str).find();
    }
}
