package com.telberia.bao.baojia.permission.request;

import android.app.Activity;

/**
 * 申请权限的提供给外界的接口
 * **/


public interface IRequestPermissions {

      //申请权限
    boolean requestPermissions(Activity context, String[] permission, int requestCode);
}
