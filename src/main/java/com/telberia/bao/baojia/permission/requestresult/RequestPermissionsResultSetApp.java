/*
 * Interprets the arrays handed back after a permission request. When any result is denied, it
 * collects the denied permissions for which ActivityCompat.shouldShowRequestPermissionRationale is
 * false. It turns them into display names through PermissionUtils and hands those to
 * SetPermissions.openAppDetails. The return value only says whether everything was granted.
 */
package com.telberia.bao.baojia.permission.requestresult;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.telberia.bao.baojia.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 有权限不给或提示错误时的问题处理
 */


public class RequestPermissionsResultSetApp implements IRequestPermissionsResult {
    /**
     * Singleton created on the first getInstance call and reused afterwards.
     */
    private static RequestPermissionsResultSetApp requestPermissionsResult;

    public static RequestPermissionsResultSetApp getInstance() {
        if (requestPermissionsResult == null) {
            requestPermissionsResult = new RequestPermissionsResultSetApp();
        }
        return requestPermissionsResult;
    }
    // 全部权限都同意时返回 true；否则找出被拒绝且“不再提示”的权限，引导用户去设置页手动授权
    @Override
    public boolean doRequestPermissionsResult(Activity context, String[] permissions, int[] grantResults) {
        //判断权限申请的结果是否同意
        boolean requestResult = true;
        // An empty grantResults array leaves requestResult true, so the method returns true.
        for (int grantResult : grantResults) {
            //如果有一个权限没有被授权，就不往下执行
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                requestResult = false;
                break;
            }
        }
        //如果权限结果判断为同意，不往下执行
        if (requestResult) {
            return true;
        }
        //如果到这里，有一个权限没允许，在下面判断哪个拒绝了
        List<String> neededRequestPermissionsList = new ArrayList<>();
        // ActivityCompat.shouldShowRequestPermissionRationale方法用来判断是否显示申请权限对话框
        // 如果同意了或者不在询问则返回false
        // //如果权限结果判断为不同意，在判断这些不同意里是“拒绝再也不提示了”，还是“暂不同意”
        for (int i = 0; i < permissions.length; i++) {
            // The index check keeps a shorter grantResults array from throwing. Example:
            // permissions [A, B], results [granted, denied] and no rationale for B give the list
            // [B]. If B still has a rationale, the list stays empty and nothing is opened.
            if (i < grantResults.length && grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[i])) {
                //形成新的权限申请列表
                neededRequestPermissionsList.add(permissions[i]);
            }
        }
        //如果有拒绝再也不提示的，走权限管理页面
        if (neededRequestPermissionsList.size() > 0) {
            SetPermissions.openAppDetails(context, PermissionUtils.getInstance().getPermissionNames(neededRequestPermissionsList));
        }

        // False is returned whether or not the details screen was opened.
        return false;
    }
}
