package com.telberia.bao.baojia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telberia.bao.baojia.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具: decoding files at a size, downloading, saving and compressing pictures.
 */
public class BitmapUtils {

    // Share pictures are kept under this size
    private static final int SHARE_IMAGE_MAX_BYTES = 100 * 1024;

    /**
     * Decodes file scaled down to width (keeping its proportions) when it is wider; a width of 0
     * or less keeps the picture's own size. null when the file is missing or not a picture.
     */
    public static Bitmap getBitmap(File file, int width) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0) {
            return null;
        }
        options.inSampleSize = width > 0 ? sampleSize(options.outWidth, width) : 1;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        return scaleToWidth(bitmap, width);
    }

    /**
     * Decodes the picture at path so that it fits width x height; 0 for either leaves that side
     * free. null when the file is not a picture.
     */
    public static Bitmap PathToBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0) {
            sample = Math.max(sample, sampleSize(options.outWidth, width));
        }
        if (height > 0) {
            sample = Math.max(sample, sampleSize(options.outHeight, height));
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Downloads the picture at url; null when it cannot be fetched or decoded.
     */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Downloads url into file as it is. A failed download leaves no file behind.
     */
    public static void downloadBitmap(String url, File file) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Downloads the picture at url; null when it cannot be fetched or decoded.
     */
    public static Bitmap download(String url) {
        return downloadBitmap(url);
    }

    /**
     * Writes bitmap to file, as PNG when the file name ends in .png and as JPEG otherwise. The
     * folder is made when missing. A null bitmap writes nothing.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 压缩图片 in place before it is uploaded: scaled down to maxWidth when wider (0 keeps the width)
     * and written back as JPEG of the given quality (0-100).
     */
    public static void compressBitmap(File file, int maxWidth, int quality) {
        Bitmap bitmap = getBitmap(file, maxWidth);
        if (bitmap == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
    }

    /**
     * Writes bitmap as a JPEG of at most 100 KB (lowering the quality as needed) to a new file in
     * the app's cache, for a share that takes a picture path.
     */
    public static File compressForShare(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > SHARE_IMAGE_MAX_BYTES && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File file = new File(shareDir(), "share_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Writes bitmap as name.png in the app's cache and returns its path, for sharing; a copy goes
     * to the gallery.
     */
    public static String saveMyBitmap(String name, Bitmap bitmap) {
        File file = new File(shareDir(), name + ".png");
        saveBitmap(bitmap, file);
        CommonUtil.saveBitmap2file(bitmap, AppContext.applicationContext, false);
        return file.getAbsolutePath();
    }

    // Share files go to the external cache, which other apps can read, or the internal one
    // when there is no external storage.
    private static File shareDir() {
        File dir = AppContext.applicationContext.getExternalCacheDir();
        if (dir == null) {
            dir = AppContext.applicationContext.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setDoInput(true);
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return conn;
    }

    // The largest power of 2 that keeps size at or above target once divided.
    private static int sampleSize(int size, int target) {
        int sample = 1;
        while (size / (sample * 2) >= target) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() <= width) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
