/*
 * Lazily built singleton that starts a runtime permission request for an Activity.
 * requestPermissions returns true when nothing needs asking, either because the device is below
 * API 23 or because every permission is already granted. Otherwise it passes only the missing
 * permissions to ActivityCompat.requestPermissions and returns false, and the user's answer
 * arrives later through the Activity's permission-result callback.
 */
package com.telberia.bao.baojia.permission.request;

import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.List;

/**
 * 申请权限的实现类
 是个单例模式。传一个权限，动态程序申请权限
 *
 */

public class RequestPermissions implements IRequestPermissions {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RequestPermissions requestPermissions;

    public static RequestPermissions getInstance() {
        if (requestPermissions == null) {
            requestPermissions = new RequestPermissions();
        }
        return requestPermissions;
    }

    @Override
    public boolean requestPermissions(Activity context, String[] permission, int requestCode) {
        boolean requestPermissions;
        // Below API 23 there is no runtime grant step, so this reports success without checking
        // anything.
        if (Build.VERSION.SDK_INT < 23) {
            requestPermissions = true;
        } else {
            requestPermissions = requestNeedPermission(context, permission, requestCode);
        }
        return requestPermissions;
    }

    /**
     * 全部权限已授予时返回 true，否则申请整个权限列表
     */
    private boolean requestAllPermission(Activity context, String[] permission, int requestCode) {
        // Unlike requestNeedPermission, this sends the whole array, including entries that are
        // already granted.
        if (CheckPermission.checkPermissionAllGranted(context, permission)) {
            return true;
        } else {
             //这个权限列表中的权限是 我们程序所需的，但是程序还没有 全部申请了。说以把这些权限传给 androigd 系统，去申请这些权限列表
            ActivityCompat.requestPermissions(context, permission, requestCode);
            return false;
        }
    }

    /**
     * Example: of three permissions with only the third denied, just that one is sent, as a
     * one-element array, under the same requestCode.
     */
    private boolean requestNeedPermission(Activity context, String[] permission, int requestCode) {
        List<String> denied = CheckPermission.checkPermissionDenied(context, permission);
        if (denied.size() == 0) {
            return true;
        } else {
            //将 ArrayList 转换为 String 的数组
            ActivityCompat.requestPermissions(context, denied.toArray(new String[denied.size()]), requestCode);
            return false;
        }
    }
}
