/*
 * Callback that receives the downloaded length as an int so a progress display can be updated.
 */
package com.telberia.bao.baojia.util.brokenPointDownload.downloader;

/**
 * 实时获得文件下载的长度，及时反馈给进度条
 */
public interface DownloadProgressListener {
    public void onDownloadSize(int size);
}
