package cn.com.raltanor.assess.camera.opengl.activity;

import android.media.MediaScannerConnection;

import cn.com.raltanor.assess.camera.frame.ui.MyApplication;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Puts the pictures the camera saves into the phone's album, one at a time on this thread, and
 * tells the screen that shows them (OnSaveCompleteCallback) after each.
 */
public class MediaStoreThread extends Thread {

    public interface OnSaveCompleteCallback {
        void onSaveCompleteCallback();
    }

    private final LinkedBlockingQueue<String> paths = new LinkedBlockingQueue<>();
    private volatile OnSaveCompleteCallback onSaveCompleteCallback;

    public MediaStoreThread() {
        super("MediaStoreThread");
        setDaemon(true);
    }

    /**
     * Queues the file at path for the album (the app's save thread, MyApplication.context.thread).
     */
    public static void insert(String path) {
        MyApplication.context.thread.paths.add(path);
    }

    public void setOnSaveCompleteCallback(OnSaveCompleteCallback onSaveCompleteCallback) {
        this.onSaveCompleteCallback = onSaveCompleteCallback;
    }

    @Override
    public void run() {
        try {
            while (true) {
                String path = paths.take();
                MediaScannerConnection.scanFile(MyApplication.context, new String[]{path}, null, null);
                OnSaveCompleteCallback callback = onSaveCompleteCallback;
                if (callback != null) {
                    callback.onSaveCompleteCallback();
                }
            }
        } catch (InterruptedException e) {
            // the app is ending
        }
    }
}
