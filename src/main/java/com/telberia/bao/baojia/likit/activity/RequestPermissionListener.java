package com.telberia.bao.baojia.likit.activity;

/**
 * 权限申请结果监听，由 BaseActivity.setRequestPermissionListener 设置。
 * 每次结果两个方法都会被调用：先给原始结果，再给是否全部授予。
 */
public interface RequestPermissionListener {

    // 原始结果，同 Activity.onRequestPermissionsResult
    void onRequestPermissionListener(int requestCode, String[] permissions, int[] grantResults);

    // isAllGranted：全部授予（结果为空时也为 true）
    void onRequestPermissionListener(int requestCode, boolean isAllGranted);
}
