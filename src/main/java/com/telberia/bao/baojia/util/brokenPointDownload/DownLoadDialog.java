/*
 * Holds one static horizontal ProgressDialog for download progress. showDialogDownload dismisses
 * any earlier dialog before creating a new one. The max and progress setters act only while the
 * reference is set, so calls made before showing or after dismissProgressDialog are ignored.
 */
package com.telberia.bao.baojia.util.brokenPointDownload;

import android.app.Activity;
import android.app.ProgressDialog;

public class DownLoadDialog {
    /**
     * Shared static reference; dismissProgressDialog resets it to null, and every setter checks it
     * before use.
     */
    public static ProgressDialog mProgressDialog;
    private static final int MAX_PROGRESS = 100;// 进度条的最大值

    /**
     * @param cancelable 可不可以取消
     */
    public static void showDialogDownload(Activity mContext, boolean cancelable) {
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("下载提示");
        mProgressDialog.setMessage("请稍后,正在下载新版本...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    /**
     * 设置下载文件最大值
     */
    public static void setDialogDownLoadMaxProgress(int size) {
        if (mProgressDialog != null) {
            // Progress is measured against this value, e.g. max 2000 with progress 500 shows a
            // quarter filled.
            mProgressDialog.setMax(size);
        }
    }

    /**
     * 设置下载进度
     */
    public static void setDialogDownLoadProgress(int size) {
        if (mProgressDialog != null) {
            mProgressDialog.setProgress(size);
        }
    }

    /**
     * 销毁ProgressDialog
     */
    public static void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the reference turns later progress calls into no-ops until the next
            // showDialogDownload.
            mProgressDialog = null;
        }
    }
}
