/*
 * Writes one line per operation to a text file for each day in the system log folder. The day in
 * the file name and the time of day on the line come from the same Date, so a line never lands in
 * another day's file.
 */
package cn.com.raltanor.assess.camera.frame.util;

import android.util.Log;

import cn.com.raltanor.assess.camera.frame.ui.AppManage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class LogUtil {

    /**
     * Appends a line, with its time, to the day's operation log in AppManage.getSysLogPath().
     */
    public static synchronized void saveOplogString(String text) {
        Date now = new Date();
        File file = new File(AppManage.getSysLogPath(), "oplog_" + DateUtils.dateToString(now, "yyyy-MM-dd") + ".txt");
        // Opening in append mode keeps the day's earlier lines, and the static synchronized method
        // keeps lines from different threads in this process from interleaving.
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(DateUtils.dateToString(now, "HH:mm:ss.SSS") + " " + text + "\n");
        } catch (IOException e) {
            Log.e("LogUtil", "oplog not saved", e);
        }
    }
}
