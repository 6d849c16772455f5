/*
 * Names new camera files, lists the saved .jpg and .mp4 files, deletes them and draws their
 * previews. getMediaBeans rebuilds the shared beans list on every call and reuses any bean whose
 * path is already in it, so flags a screen set on an earlier list's beans survive a rescan. delete
 * drops the bean from that same list. Files with any other ending are ignored everywhere, because
 * typeOf returns null for them.
 */
package cn.com.raltanor.assess.camera.frame.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import cn.com.raltanor.assess.camera.frame.ui.AppManage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The media the camera saves, in AppManage.getCameraPath(). The beans are kept between calls, so
 * a bean's select mark lasts as long as its file.
 */
public class MediaUtil {

    public static class MediaBean {
        public enum Type {Image, Video}

        public String path;
        public Type type;
        public boolean select;

        MediaBean(String path, Type type) {
            this.path = path;
            this.type = type;
        }
    }

    private static final List<MediaBean> beans = new ArrayList<>();

    /**
     * A new, empty file for a picture (.jpg) or a video (.mp4), named after the time.
     */
    public static String createImageFile(MediaBean.Type type) {
        // Prefix and extension both follow type, so any type other than Video, including null,
        // gives an IMG_ name ending in .jpg. The millisecond stamp keeps two files made in the
        // same second apart.
        String name = (type == MediaBean.Type.Video ? "VID_" : "IMG_")
                + DateUtils.dateToString(new Date(), "yyyyMMdd_HHmmss_SSS")
                + (type == MediaBean.Type.Video ? ".mp4" : ".jpg");
        File file = new File(AppManage.getCameraPath(), name);
        try {
            // The file is created empty so that the path exists before the camera writes to it. An
            // IOException is only printed, and the path is returned either way.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * The saved media, newest first.
     */
    public static synchronized List<MediaBean> getMediaBeans() {
        // listFiles gives null when the folder is missing or can't be read, and that case is
        // treated as no media.
        File[] files = new File(AppManage.getCameraPath()).listFiles();
        if (files == null) {
            files = new File[0];
        }
        // Equal modification times fall back to reverse name order, so the order stays the same
        // between calls; for example, VID_ sorts before IMG_ at the same time.
        Arrays.sort(files, (a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(b.lastModified(), a.lastModified()) : b.getName().compareTo(a.getName()));
        List<MediaBean> list = new ArrayList<>();
        for (File file : files) {
            MediaBean.Type type = typeOf(file.getName());
            if (type == null) {
                continue;
            }
            // find walks the previous list, so a file seen before keeps its bean and that bean's
            // select mark.
            MediaBean bean = find(file.getAbsolutePath());
            list.add(bean != null ? bean : new MediaBean(file.getAbsolutePath(), type));
        }
        // The contents are replaced rather than the reference, so the returned list is a separate
        // list holding the same bean objects as beans.
        beans.clear();
        beans.addAll(list);
        return list;
    }

    /**
     * Rescans the folder on every call.
     */
    public static int getMediaBeansSize() {
        return getMediaBeans().size();
    }

    /**
     * Removes the bean's file.
     */
    public static synchronized void delete(MediaBean bean) {
        new File(bean.path).delete();
        // MediaBean doesn't override equals, so remove matches by identity and only that exact
        // bean object is removed.
        beans.remove(bean);
    }

    /**
     * Shows the picture, or a frame of the video, scaled to size px; the colour while there is
     * none.
     */
    public static void loadPreImgae(ImageView view, String path, int colorRes, int size) {
        // The placeholder colour is set first, so it stays when neither branch produces a bitmap.
        view.setImageResource(colorRes);
        Bitmap bitmap = null;
        if (typeOf(path) == MediaBean.Type.Video) {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the size. For example, a 4000×3000 photo with size 1080
            // gives 3000/1080 = 2, so it is decoded at 2000×1500. Math.max keeps the factor at 1
            // or more for pictures smaller than size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        if (bitmap != null) {
            // extractThumbnail centre-crops and scales the bitmap to a size×size square.
            view.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, size, size));
        }
    }

    private static MediaBean find(String path) {
        for (MediaBean bean : beans) {
            if (bean.path.equals(path)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The ending is matched case-sensitively, so .JPG or .jpeg files don't count as media.
     */
    private static MediaBean.Type typeOf(String name) {
        if (name.endsWith(".mp4")) {
            return MediaBean.Type.Video;
        }
        if (name.endsWith(".jpg")) {
            return MediaBean.Type.Image;
        }
        return null;
    }
}
