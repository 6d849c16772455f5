package com.telberia.bao.baojia.permission.requestresult;

import android.app.Activity;

/**
 * 执行申请权限结果的接口
 */


public interface IRequestPermissionsResult {

    /**
     * 处理权限申请结果
     * @return true 表示全部权限已授予，false 表示有权限被拒绝
     */
    boolean doRequestPermissionsResult(Activity context, String[] permissions, int[] grantResults);
}
