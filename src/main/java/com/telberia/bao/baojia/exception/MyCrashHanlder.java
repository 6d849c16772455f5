/*
 * Installs itself as the default handler for uncaught exceptions. init must be called with a
 * Context first, because uncaughtException uses it. On a crash the trace is printed and saved
 * through LogUtil; after a one-second pause an ExceptionActivity is started in a new task,
 * activities are closed through BaseActivity.exit, and the process is killed. Saved reports are
 * uploaded through LogUtil.postAllErrorLog, and the class also holds a path that reads .log files
 * from the files directory and posts each one as an ExceptionLogReq.
 */
package com.telberia.bao.baojia.exception;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import cn.jiguang.share.android.api.AbsPlatform;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.ExceptionLog;
import com.telberia.bao.baojia.req.ExceptionLogReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.ui.BaseActivity;
import com.telberia.bao.baojia.ui.ExceptionActivity;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.util.LogUtil;
import com.telberia.bao.baojia.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;
import java.util.UUID;

/**
 * 处理错误
 */
public class MyCrashHanlder implements Thread.UncaughtExceptionHandler {

    /**
     * Created on the first getInstance call, with no locking.
     */
    private static MyCrashHanlder instance;

    public static MyCrashHanlder getInstance() {
        // 代表未初始化
        if (instance == null) {
            instance = new MyCrashHanlder();
        }
        return instance;
    }

    private Properties mDeviceCrashInfo = new Properties();
    /**
     * 错误报告文件的扩展名
     */
    private static final String CRASH_REPORTER_EXTENSION = ".log";

    private static final String VERSION_NAME = "versionName";
    private static final String VERSION_CODE = "versionCode";
    private static final String STACK_TRACE = "ERROR";

    /**
     * The handler that was in place before init replaced it.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;


    private MyCrashHanlder() {

    }

    public void init(Context context) {
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true for every input, so control takes the else branch.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);// 系统处理
        } else {
            try {
                // An interruption of the one-second pause only prints its trace and does not stop
                // the steps below.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 抛锚提示: the notice that offers to reopen the app, in a process of its own
            mContext.startActivity(new Intent(mContext, ExceptionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            try {
                // Failures while closing activities are swallowed so that the process kill below
                // still runs.
                BaseActivity.exit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            // Runs only if the process is still alive after killProcess.
            System.exit(0);
        }
    }

    // 打印异常并把错误信息写入本地
    private boolean handleException(Throwable ex) {
        // A null throwable counts as handled, so the restart-and-kill path still runs.
        if (ex == null) {
            return true;
        }
        ex.printStackTrace();
        ex.getLocalizedMessage();
        // Starts a thread that prepares a Looper and loops on it; the thread ends only with the
        // process.
        new Thread() {

            @Override
            public void run() {
                Looper.prepare();
                Looper.loop();
            }

        }.start();
        // The report is written on the crashing thread, before uncaughtException restarts the app
        // and kills the process.
        LogUtil.saveCrashInfo2File(ex);
        return true;
    }

    /**
     * Captures the full stack trace text by printing into a PrintWriter over a StringWriter.
     */
    private String getErrorInfo(Throwable throwable) {
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        throwable.printStackTrace(pw);
        pw.close();
        String error = writer.toString();
        return error;
    }

    /**
     * 发送已保存的错误报告并删除
     */
    private void sendCrashReportsToServer(Context context) {
        String[] crFiles = getCrashReportFiles(context);
        if (crFiles != null && crFiles.length > 0) {
            // The TreeSet sorts the file names and drops duplicates, so reports are posted in name
            // order.
            TreeSet<String> sortedFiles = new TreeSet<String>();
            sortedFiles.addAll(Arrays.asList(crFiles));

            for (String fileName : sortedFiles) {
                File cr = new File(context.getFilesDir(), fileName);
                postReport(cr);
                // Deletion does not depend on the upload result, since it follows postReport
                // unconditionally.
                cr.delete();// 删除已发送的报告
            }
        }
    }

    private String[] getCrashReportFiles(Context context) {
        File filesDir = context.getFilesDir();
        //log结尾
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(CRASH_REPORTER_EXTENSION);
            }
        };
        // list returns null if the directory cannot be read, which the caller checks for.
        return filesDir.list(filter);
    }

    //发送错误日志到服务器
    private void postReport(File file) {
        String s = readStringForFile(file.getPath());
        ExceptionLogReq req = new ExceptionLogReq();
        ExceptionLog log = new ExceptionLog();
        // Without a logged-in user that has an authority, a head is built locally from the app
        // version, "Android", a device id from getDeviceUUid, a fresh request id and an empty
        // token, and the user id is "-1".
        if (null == BaseActivity.localUserInfo || null == BaseActivity.localUserInfo.getAuthority()) {
            AuthorityHead defaultHead = new AuthorityHead();
            defaultHead.setVersion(AndroidUtils.getVersionName(AbsPlatform.getApplicationContext()));
            defaultHead.setSystem("Android");
            // Dashes are stripped from the device UUID, and "noCreatUUId" is used only when
            // StringUtils rejects it.
            defaultHead.setDeviceId(StringUtils.isValid(getDeviceUUid()) ? getDeviceUUid().replaceAll("-", "") : "noCreatUUId");
            defaultHead.setRequestId(UUID.randomUUID().toString().replaceAll("-", ""));
            defaultHead.setTokenId("");
            req.setHead(defaultHead);
            log.setUserId("-1");
            log.setLog(s);
        } else {
            req.setHead(BaseActivity.localUserInfo.getAuthorityHead());
            if (StringUtils.isValid(BaseActivity.localUserInfo.getAuthority().getUser().getUserId())) {
                log.setUserId(BaseActivity.localUserInfo.getAuthority().getUser().getUserId());
            } else {
                log.setUserId("-1");
            }
            log.setLog(s);
        }
        req.setBody(log);
        // Both callbacks call super and then only write a log line.
        new HttpRequestTask<BaseRsp>(null, req, "3") {

            @Override
            protected void onSuccess(BaseRsp t) {
                super.onSuccess(t);
                Log.e("错误日志上传", "上传成功");
            }

            @Override
            protected void onError(BaseRsp t) {
                super.onError(t);
                Log.e("错误日志上传", "上传成功");
            }
        }.runRequestCode();
    }

    /**
     * 发送之前保存的错误日志
     */
    public void sendPreviousReportsToServer() {
        LogUtil.postAllErrorLog();
    }

    /**
     * 读取文件,返回文件内容String
     *
     * @param file 需要读取的文件路径
     * @return String 返回文件读取内容, 失败返回空字符串
     */
    public static String readStringForFile(String file) {
        String result = "";
        try (FileInputStream fin = new FileInputStream(file)) {
            // The file size is taken from available(), and one read fills the buffer; any error
            // returns the empty result.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getDeviceUUid() {
        String uid = getAndroidID();
        // Both halves come from the same 32-bit hashCode: the high bits hold the sign-extended
        // hash and the low bits hold the hash shifted up 32 bits, so equal ANDROID_IDs give equal
        // UUIDs. E.g. hash 1 gives high bits 1 and low bits 0x100000000.
        return new UUID(uid.hashCode(), ((long) uid.hashCode() << 32)).toString();
    }

    public static String getAndroidID() {
        String androidID = Settings.Secure.getString(AbsPlatform.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is replaced so that getDeviceUUid never calls hashCode on null.
        if (androidID == null) androidID = "";
        return androidID;
    }
}
