/*
 * Writes crash reports to dated files in the app's log directory and later uploads older ones to
 * the server. saveCrashInfo2File combines device and version details from collectDeviceInfo with
 * the stack trace and cause chain, appending them to a file named by the current day.
 * postAllErrorLog scans the same directory through getLogPathName and sends each file last
 * modified before today through postReport. postReport deletes a file only when its upload
 * succeeds.
 */
package com.telberia.bao.baojia.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.jiguang.share.android.api.AbsPlatform;

import com.telberia.bao.baojia.AppContext;
import com.telberia.bao.baojia.exception.MyCrashHanlder;
import com.telberia.bao.baojia.likit.util.LKPathUtil;
import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.ExceptionLog;
import com.telberia.bao.baojia.req.ExceptionLogReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LogUtil {
    public static final String TAG = "LogUtil";

    /* 获取设备及版本信息 */
    public static Map<String, String> collectDeviceInfo(Context context) {
        Map<String, String> infos = new HashMap<String, String>();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null version name is stored as the text "null", so the map holds no null
                // values.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG,e.toString());
        }
        // Reads every declared field of android.os.Build by reflection; the fields are static,
        // hence get(null). A field that fails, for example because its null value makes toString
        // throw, is logged and skipped, so the remaining fields are still collected.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e(TAG,e.toString());
            }
        }
        return infos;
    }

    /**
     * Synchronized so that two threads crashing together do not interleave their writes to the
     * same day's file. Returns the file name, or null when writing fails.
     */
    public static synchronized String saveCrashInfo2File(Throwable ex) {

        // One timestamp is used for both the logdate line and the file name, so the two always
        // agree.
        Date now=new Date();

        Map<String, String> infos = collectDeviceInfo(AppContext.applicationContext);
        StringBuffer sb = new StringBuffer();
        sb.append("=========loginfo\n");

        sb.append("logdate="+ DateUtils.dateToString(now,"yyyy-MM-dd HH:mm:ss") +"\n");
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // All device entries go on a single line, separated by "|".
            sb.append(key + "=" + value + "|");
        }
        sb.append("\n");
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Each cause in the chain is also printed as its own full trace after the main one.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result+"\n");
        try {
            String time = DateUtils.dateToString(now,"yyyy-MM-dd");
            String fileName = time+".log";
            String path=getLogPathName();
            File dir = new File(path);
            File logFile=new File(dir, fileName);
            // The true flag opens the file in append mode, so several crashes on the same day
            // collect in one file, each starting with the loginfo marker.
            FileOutputStream fos = new FileOutputStream(logFile,true);
            try {
                fos.write(sb.toString().getBytes());
            } finally {
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            Log.e(TAG,e.toString());
        }

        return null;
    }

    public static void postAllErrorLog(){

        String path=getLogPathName();
        File dir = new File(path);
        File[] files= dir.listFiles();
        // yyyy-MM-dd strings are zero-padded, so comparing them as text matches date order. A file
        // from an earlier day sorts before today's string, which gives compare > 0.
        String currDate= DateUtils.dateToString(new Date(),"yyyy-MM-dd");
        for (File file:files) {
            if(!file.isFile())
                continue;
            Date lastModifyDate=new Date(file.lastModified());
            String lastModify=DateUtils.dateToString(lastModifyDate,"yyyy-MM-dd");
            // Only files from before today are uploaded, because today's file may still receive
            // crash entries.
            int compare= currDate.compareTo(lastModify);
            //今天之前的
            if(compare>0)
                postReport(file);//上传日志

        }

    }

    private static void postReport(final File file){
        String logStr=MyCrashHanlder.readStringForFile(file.getPath());

        ExceptionLogReq exceptionLogReq = new ExceptionLogReq();
        ExceptionLog requestBody=new ExceptionLog();

        // A logged-in user sends their own authority head and user id, using "-1" when the id is
        // not valid. Otherwise an anonymous head is built from the app version, the device id with
        // dashes removed and a fresh request id.
        if(BaseActivity.localUserInfo !=null&& BaseActivity.localUserInfo.getAuthority()!=null){
            exceptionLogReq.setHead(BaseActivity.localUserInfo.getAuthorityHead());
            if(StringUtils.isValid(BaseActivity.localUserInfo.getAuthority().getUser().getUserId()))
                requestBody.setUserId(BaseActivity.localUserInfo.getAuthority().getUser().getUserId());
            else requestBody.setUserId("-1");

            requestBody.setLog(logStr);
        }else {
            AuthorityHead authorityHead = new AuthorityHead();
            authorityHead.setVersion(AndroidUtils.getVersionName(AbsPlatform.getApplicationContext()));
            authorityHead.setSystem("Android");

            String uudId=MyCrashHanlder.getDeviceUUid();
            if(StringUtils.isValid(uudId))
                authorityHead.setDeviceId(uudId.replaceAll("-",""));
            else authorityHead.setDeviceId("noCreatUUId");
            authorityHead.setRequestId(UUID.randomUUID().toString().replaceAll("-",""));
            authorityHead.setTokenId("");
            exceptionLogReq.setHead(authorityHead);

            requestBody.setUserId("-1");
            requestBody.setLog(logStr);
        }
        exceptionLogReq.setBody(requestBody);
        // Success deletes the file so it is not sent twice. On error the file stays in place and
        // is picked up again by the next postAllErrorLog call.
        new HttpRequestTask<BaseRsp>(AppContext.applicationContext,exceptionLogReq,"3"){
            @Override
            protected void onSuccess(BaseRsp baseRsp) {
                super.onSuccess(baseRsp);
                //上传成功，删除文件
                file.delete();
                Log.e("错误日志上传","上传成功");
            }

            @Override
            protected void onError(BaseRsp baseRsp) {
                super.onError(baseRsp);
                Log.e("错误日志上传","上传失败");
            }
        }.runRequestCode();

    }

    public static String getLogPathName(){
        // Creates the log directory on demand, so both writing and listing work on a folder that
        // exists.
        File dir= LKPathUtil.getFilesDir("log",AppContext.applicationContext);
        if(!dir.exists()){
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
