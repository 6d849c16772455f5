/*
 * Loads images over the network, optionally through a disk cache folder on external storage. The
 * one-argument inflact turns its argument into a URL and a cache name, by formatting mUrlPattern
 * or by taking the URL's last path segment. The base class then runs getBitmap on a worker thread,
 * which either decodes the cached file or downloads, decodes, post-processes and stores the image.
 */
package com.telberia.bao.baojia.tool;

import android.graphics.Bitmap;

import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.BitmapUtils;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.view.ImageView;

import java.io.File;

public class InternetImageInflacter extends ImageInflacter {
    private final File mDiskCacheFolder;
    private final String mUrlPattern;

    public InternetImageInflacter() {
        this(null, null);
    }

    public InternetImageInflacter(File diskCacheFolder) {
        this(false, diskCacheFolder, null);
    }

    public InternetImageInflacter(String urlPattern) {
        this(false, null, urlPattern);
    }

    public InternetImageInflacter(File diskCacheFolder, String urlPattern) {
        this(false, diskCacheFolder, urlPattern);
    }

    public InternetImageInflacter(boolean useMemoryCache, File diskCacheFolder, String urlPattern) {
        this(useMemoryCache, true, diskCacheFolder, urlPattern);
    }

    public InternetImageInflacter(boolean useMemoryCache, boolean adjustViewWidth, File diskCacheFolder,
                                  String urlPattern) {
        super(useMemoryCache, adjustViewWidth);
        // A null folder or unavailable external storage disables the disk cache, and getBitmap
        // then downloads on every call.
        if (null == diskCacheFolder || !AndroidUtils.isExternalStorageAvailable()) {
            mDiskCacheFolder = null;
            Log.i(TAG, "disk cache is not available");
        } else {
            mDiskCacheFolder = diskCacheFolder;
            if (!mDiskCacheFolder.exists())
                mDiskCacheFolder.mkdirs();
            Log.i(TAG, "disk cache at " + diskCacheFolder.getPath());
        }
        mUrlPattern = urlPattern;
    }

    @Override
    public void inflact(ImageView imageView, String imageName) {
        if (null == mUrlPattern) {
            int idx2 = imageName.lastIndexOf('?'),
                    idx1 = idx2 >= 0 ? imageName.lastIndexOf('/', idx2) : imageName.lastIndexOf('/');
            inflact(imageView, imageName,
                    (idx1 >= 0 && idx2 >= 0) ? imageName.substring(idx1 + 1, idx2) : (idx1 >= 0) ? imageName.substring(idx1 + 1)
                            : (idx2 >= 0) ? imageName.substring(0, idx2) : imageName);
        } else
            inflact(imageView, String.format(mUrlPattern, imageName), imageName);
    }

    @Override
    protected final Bitmap getBitmap(String url, String imageName, int imageWidth) {
        Bitmap bitmap;
        // Without a disk cache the width is ignored, and the result is processed but never stored.
        if (null == mDiskCacheFolder) {
            Log.i(TAG, "load " + imageName + " from internet");
            bitmap = BitmapUtils.downloadBitmap(url);
            return processBitmap(bitmap);
        }
        File file = new File(mDiskCacheFolder, imageName);
        // A cached file already holds the processed image, so it is only decoded at the requested
        // width.
        if (file.exists()) {
            Log.i(TAG, "load " + imageName + " from disk cache");
            bitmap = BitmapUtils.getBitmap(file, imageWidth);
        } else {
            Log.i(TAG, "load " + imageName + " from internet");
            BitmapUtils.downloadBitmap(url, file);
            bitmap = BitmapUtils.getBitmap(file, imageWidth);
            Bitmap processedBitmap = processBitmap(bitmap);
            // Only a different, non-null result overwrites the downloaded file, so the default
            // processBitmap never rewrites it.
            if (null != processedBitmap && !processedBitmap.equals(bitmap)) {
                BitmapUtils.saveBitmap(bitmap = processedBitmap, file);
                Log.i(TAG, imageName + " has been processed");
            }
        }
        // Deleting the file after a failed decode keeps a broken download from being read back as
        // a cache hit.
        if (null == bitmap)
            file.delete();
        return bitmap;
    }

    /**
     * Subclass hook; returning the same instance means no change.
     */
    protected Bitmap processBitmap(Bitmap bitmap) {
        return bitmap;
    }

}
