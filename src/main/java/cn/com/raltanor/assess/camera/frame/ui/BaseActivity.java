/*
 * Common base for the app's activities: each instance joins a static list when created and leaves
 * it when destroyed, so exit can finish all of them at once. A permission request reports one
 * combined yes or no to a single listener per activity, whether the permissions were already
 * granted or were answered in the system dialog. Activity results go to listeners registered by
 * request code. One static progress dialog is shared across activities and is dismissed when its
 * owner is destroyed.
 */
package cn.com.raltanor.assess.camera.frame.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public  class BaseActivity extends AppCompatActivity {
    /**
     * Only one dialog exists for all activities; onDestroy dismisses it only when the activity
     * being destroyed owns it.
     */
    private static ProgressDialog progressDialog;
    public static final String[] permissions = new String[]{
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO
    };

    /**
     * Filled in onCreate and emptied in onDestroy; exit finishes whatever is still listed.
     */
    public static List<Activity> activitys = new ArrayList<>();
    private RequestPermissionListener requestPermissionListener;
    private File updateAppFile = null;
    private HashMap<Integer, ActivityResultListener> resultListenerHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activitys.add(this);
    }

    /**
     * 退出时添加
     */
    public static void exit() {
        if (activitys==null||activitys.isEmpty()) {
            return;
        }
        for (Activity activity : activitys) {
            // Activities already finishing are skipped so none is finished twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activitys.clear();
    }

    @Override
    protected void onDestroy() {
        // Checking the owner keeps one activity's destruction from closing a dialog shown by
        // another.
        if (progressDialog != null && progressDialog.getOwnerActivity() == this) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
        activitys.remove(this);
    }

    /**
     * 权限请求监听器
     */
    public interface RequestPermissionListener {
        void onRequestPermissionListener(int requestCode, boolean success);
    }
    /**
     * 设置申请权限成功的监听事件
     */
    public void setRequestPermissionListener(RequestPermissionListener requestPermissionListener) {
        this.requestPermissionListener = requestPermissionListener;
    }

    /**
     * 请求权限是否成功；
     */
    public boolean checkDangerousPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String p : permissions) {
            // A permission counts as missing if it is not granted or if the system says a
            // rationale should be shown; the first such permission returns false. Below Android M
            // there are no runtime permissions, so the answer there is true.
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 请求权限
     */
    public void requestDangerousPermissions(String[] permissions, int requestCode) {
        // When all are granted already, the listener is called at once with true and no system
        // dialog appears; otherwise the answer arrives through onRequestPermissionsResult.
        if (checkDangerousPermissions(permissions)) {
            handlePermissionResult(requestCode, true);
            return;
        }

        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // An empty result list leaves the listener uncalled.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }

        // Granted only if every entry is granted; for example [GRANTED, DENIED] gives false.
        boolean granted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        handlePermissionResult(requestCode, granted);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 返回请求权限的结果
     */
    public void handlePermissionResult(int requestCode, boolean granted) {
        // Only one listener is held and setting another replaces it; the request code lets it tell
        // requests apart.
        if (requestPermissionListener != null) {
            requestPermissionListener.onRequestPermissionListener(requestCode, granted);
        }
    }


    /**
     * 加载弹窗
     *
     * @param strTip    展示内容
     * @param isOutShow 是否外体能取消
     */
    public static void showProgressDialog(Activity mActivity, String strTip, boolean isOutShow) {
        // While a dialog is showing, new calls are ignored, even for another activity or message.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(mActivity);
        // The owner is what onDestroy compares against.
        progressDialog.setOwnerActivity(mActivity);
        progressDialog.setMessage(strTip);
        progressDialog.setCancelable(isOutShow);
        progressDialog.setCanceledOnTouchOutside(isOutShow);
        progressDialog.show();
    }

    /**
     * 消除弹窗
     */
    public static void dimissProDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 注册跳转监听，并返回值;
     */
    public void registerActivityResultListener(int requestCode,ActivityResultListener activityResultListener){
        // One listener per request code; registering the same code again replaces it, and entries
        // stay after dispatch, so later results with that code also reach it.
        resultListenerHashMap.put(requestCode,activityResultListener);
    }

    public interface ActivityResultListener{
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes with no registered listener only reach the superclass.
        ActivityResultListener listener = resultListenerHashMap.get(requestCode);
        if (listener!=null){
            listener.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * 判断动态权限是否都已开启
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Below Android M this returns true, like checkDangerousPermissions. With no
        // permissions passed it returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) { // 没有权限
                return false;
            }
        }
        return true;
    }

    public static boolean lacksPermission(Context mContexts, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // Only PERMISSION_DENIED counts as lacking, and unlike checkDangerousPermissions no
        // rationale check is made.
        return mContexts.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
    }


}
