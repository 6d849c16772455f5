package com.telberia.bao.baojia.util.brokenPointDownload.downloader;

import android.content.Context;

import com.telberia.bao.baojia.util.brokenPointDownload.DownloaderSharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 断点下载: downloads one file into a directory. Its progress is kept in
 * DownloaderSharedPreferences while it runs, so a download of the same address and version that
 * stopped half way goes on from the bytes already in the file (an HTTP Range request).
 */
public class FileDownloader {

    private final Context context;
    private final String downloadUrl;
    private final String versionCode;
    private final File saveFile;

    public FileDownloader(Context context, String downloadUrl, String versionCode, File saveDir) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.versionCode = versionCode;
        saveDir.mkdirs();
        this.saveFile = new File(saveDir, downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
    }

    /**
     * Downloads on the calling thread; the listener hears the bytes in the file after each block.
     * Returns the complete file; a stream that ends short throws, its progress kept for the next try.
     */
    public File download(DownloadProgressListener listener) throws IOException {
        int done = 0;
        if (downloadUrl.equals(DownloaderSharedPreferences.readDownLoaderFilePtah(context))
                && versionCode.equals(DownloaderSharedPreferences.readDownLoaderVersionCode(context))
                && saveFile.getPath().equals(DownloaderSharedPreferences.readDownLoaderPtah(context))
                && saveFile.length() == DownloaderSharedPreferences.readDownLoaderCurrentFileSize(context)) {
            done = (int) saveFile.length();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
        try {
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("下载失败，状态码：" + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            DownloaderSharedPreferences.saveDownLoaderFileName(context, saveFile.getName());
            DownloaderSharedPreferences.saveDownLoaderFilePtah(context, downloadUrl);
            DownloaderSharedPreferences.saveDownLoaderPtah(context, saveFile.getPath());
            DownloaderSharedPreferences.saveDownLoaderVersionCode(context, versionCode);
            int total = done + conn.getContentLength();
            DownloaderSharedPreferences.saveDownLoaderTotalFileSize(context, total);
            DownloaderSharedPreferences.saveDownLoaderCurrentFileSize(context, done);
            listener.onDownloadSize(done);
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(saveFile, done > 0);
            try {
                byte[] buffer = new byte[8192];
                for (int len; (len = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, len);
                    out.flush();
                    done += len;
                    DownloaderSharedPreferences.saveDownLoaderCurrentFileSize(context, done);
                    listener.onDownloadSize(done);
                }
            } finally {
                out.close();
                in.close();
            }
            if (done < total) {
                throw new IOException("下载中断：" + done + "/" + total);
            }
            DownloaderSharedPreferences.removeDownLoader(context);
            return saveFile;
        } finally {
            conn.disconnect();
        }
    }
}
