/*
 * Static, stateless helper: the caller supplies the activity that hosts the dialog and the
 * permission names, already joined, that are shown in its message.
 */
package com.telberia.bao.baojia.permission.requestresult;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限被拒绝且不再提示时，引导用户到应用详情页手动授权
 */
public class SetPermissions {

    /**
     * Shows a dialog naming the blocked permissions; "去手动授权" opens this app's details page in
     * the system settings, "取消" only closes the dialog.
     */
    public static void openAppDetails(final Activity context, String permissionNames) {
        // Must run on the UI thread with an activity that is still live, since show() attaches a
        // window to it.
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("请在“应用信息 -> 权限”中授予“" + permissionNames + "”权限，否则该功能无法使用")
                .setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package scheme with this app's package name makes the settings page
                        // open on this app instead of the general app list.
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
