package com.telberia.bao.baojia.likit.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件读写工具
 */
public class LKFileUtil {

    /**
     * Writes the text as UTF-8, replacing the file. False when it can not be written.
     */
    public static boolean write(String path, String content) {
        return writeData(path, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes the bytes, replacing the file. False when it can not be written.
     */
    public static boolean writeData(String path, byte[] data) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * The file's text read as UTF-8, or null when it can not be read.
     */
    public static String read(String path) {
        byte[] data = readData(path);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The file's bytes, or null when it is missing or can not be read.
     */
    public static byte[] readData(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * The extension of the last path segment with its dot ("a/b.jpg" gives ".jpg"), or "" when
     * it has none.
     */
    public static String pathExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
