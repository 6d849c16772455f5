/*
 * Serves images to PictureSelector without Glide. Every decode runs on a pool of three threads,
 * and each result is posted back to the main thread. The plain, grid and folder loads go through
 * load(), which tags the ImageView with the URL and drops any result whose tag has changed since.
 * decode() reads the bounds first, then picks a power-of-two sample size that keeps the bitmap at
 * least as large as the target. The preview path measures local images so long ones go to the
 * tiled view. GIFs use ImageDecoder where it exists and otherwise fall back to a still bitmap.
 * Remote images are downloaded whole into memory before decoding.
 */
package com.telberia.bao.baojia.likit.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * PictureSelector's image engine, decoding with BitmapFactory (sampled down to the size shown)
 * off the main thread, GIFs with ImageDecoder. Sources: content:// URIs, http(s) URLs and file
 * paths.
 */
public class GlideEngine implements ImageEngine {
    /**
     * Grid and folder thumbnails target 240 × 240 pixels. decode() never samples below this size
     * on both sides.
     */
    private static final int GRID_SIZE = 240;

    /**
     * One engine is shared by all callers and created on the first createGlideEngine call, so all
     * of them share the same three-thread pool.
     */
    private static GlideEngine instance;

    /**
     * At most three decodes run at once; later loads wait in the pool's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Full-screen loads target the display size in pixels.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        load(context, url, imageView, width, height);
    }

    /**
     * Preview: a long image goes to longImageView, which decodes it in tiles itself.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // The loading indicator is shown before any work starts and is hidden on the main thread
        // once the work ends, whether or not a bitmap was produced.
        if (callback != null) {
            callback.onShowLoading();
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only local sources are measured, so a remote URL is never downloaded just for
                // its size and never counts as long.
                BitmapFactory.Options bounds = PictureMimeType.isHasHttp(url) ? null : readBounds(context, url);
                final boolean isLong = longImageView != null && bounds != null
                        && MediaUtils.isLongImg(bounds.outWidth, bounds.outHeight);
                // A long image is not decoded here, because longImageView decodes it in tiles from
                // the URL itself.
                final Bitmap bitmap = isLong ? null : decode(context, url,
                        context.getResources().getDisplayMetrics().widthPixels,
                        context.getResources().getDisplayMetrics().heightPixels);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        if (isLong) {
                            imageView.setVisibility(View.GONE);
                            longImageView.setVisibility(View.VISIBLE);
                            longImageView.setQuickScaleEnabled(true);
                            longImageView.setZoomEnabled(true);
                            longImageView.setImage(ImageSource.uri(url));
                        } else {
                            // When decoding fails, the image view is still made visible and keeps
                            // what it already showed.
                            if (longImageView != null) {
                                longImageView.setVisibility(View.GONE);
                            }
                            imageView.setVisibility(View.VISIBLE);
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        loadImage(context, url, imageView, longImageView, null);
    }

    /**
     * A GIF plays where the system can decode animations (Android 9 and later); elsewhere its
     * first frame shows.
     */
    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        // ImageDecoder and AnimatedImageDrawable need API 28 (P); older systems get the still
        // bitmap through loadImage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            loadImage(context, url, imageView);
            return;
        }
        // The tag is set before the background work, so a later load on the same view overrides
        // this one.
        imageView.setTag(url);
        imageView.setImageDrawable(null);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                try {
                    ImageDecoder.Source source;
                    if (PictureMimeType.isHasHttp(url)) {
                        source = ImageDecoder.createSource(ByteBuffer.wrap(download(url)));
                    } else if (PictureMimeType.isContent(url)) {
                        source = ImageDecoder.createSource(context.getContentResolver(), Uri.parse(url));
                    } else {
                        source = ImageDecoder.createSource(new File(url.startsWith("file://") ? Uri.parse(url).getPath() : url));
                    }
                    drawable = ImageDecoder.decodeDrawable(source);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
                // When the animated decode fails, the image is loaded again as a still bitmap at
                // screen size.
                if (drawable == null) {
                    load(context, url, imageView, context.getResources().getDisplayMetrics().widthPixels,
                            context.getResources().getDisplayMetrics().heightPixels);
                    return;
                }
                final Drawable result = drawable;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view was bound to another URL meanwhile, so this result is
                        // discarded.
                        if (!url.equals(imageView.getTag())) {
                            return;
                        }
                        imageView.setImageDrawable(result);
                        // An animated drawable only plays once started; a single-frame image
                        // decodes to an ordinary drawable and is just shown.
                        if (result instanceof AnimatedImageDrawable) {
                            ((AnimatedImageDrawable) result).start();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, GRID_SIZE, GRID_SIZE);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, GRID_SIZE, GRID_SIZE);
    }

    // The url is kept as the view's tag, so a recycled view only shows its latest image.
    private void load(Context context, String url, ImageView imageView, int width, int height) {
        imageView.setTag(url);
        // Clearing first stops a recycled view from showing its previous image while the new one
        // decodes.
        imageView.setImageDrawable(null);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(context, url, width, height);
                // When decoding fails, the view stays empty.
                if (bitmap == null) {
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(Context context, String url, int width, int height) {
        if (url == null) {
            return null;
        }
        byte[] data = null;
        // A remote image is fetched once, and the same bytes serve both the bounds pass and the
        // pixel pass, since a network stream cannot be read twice.
        if (PictureMimeType.isHasHttp(url)) {
            try {
                data = download(url);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        decodeStream(context, url, data, options);
        // An unreadable source or non-image data leaves both sizes at zero or less, and no bitmap
        // is returned.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // For a 4000 × 3000 image and a 240 × 240 target, the sample size goes 1 → 2 → 4 → 8, then
        // stops because 3000 / 16 = 187 is under 240. The result is about 500 × 375, so the
        // shorter side decides.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        // New options clear inJustDecodeBounds, so this second pass decodes real pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return decodeStream(context, url, data, options);
    }

    private BitmapFactory.Options readBounds(Context context, String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(context, url, null, options);
        // Returns null for sources that cannot be read, and callers then treat the image as not
        // long.
        return options.outWidth > 0 && options.outHeight > 0 ? options : null;
    }

    // data holds a downloaded image; otherwise the url is a content URI or a file
    private Bitmap decodeStream(Context context, String url, byte[] data, BitmapFactory.Options options) {
        if (data != null) {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        try {
            // Content URIs open through the content resolver, and every other string is treated as
            // a file path.
            InputStream input = PictureMimeType.isContent(url)
                    ? context.getContentResolver().openInputStream(Uri.parse(url))
                    : new FileInputStream(url.startsWith("file://") ? Uri.parse(url).getPath() : url);
            try {
                return BitmapFactory.decodeStream(input, null, options);
            } finally {
                // The stream is closed even when decoding throws.
                input.close();
            }
        } catch (IOException | RuntimeException e) {
            // A missing file, a permission refusal or a bad URI is logged and turns into a null
            // bitmap.
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and each read may take up to 30 s before an IOException ends the download.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        try (InputStream input = conn.getInputStream()) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            // The whole body is copied into memory in 8 KB chunks until the stream ends.
            while ((len = input.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
            return output.toByteArray();
        } finally {
            // The connection is released after the stream is closed, whether the read succeeded or
            // failed.
            conn.disconnect();
        }
    }
}
