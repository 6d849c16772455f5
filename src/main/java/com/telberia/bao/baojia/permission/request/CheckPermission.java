/*
 * Checks runtime permission state through ContextCompat.checkSelfPermission. One static method
 * answers whether every permission in an array is granted, and the other collects the ones that
 * are not, keeping the input order.
 */
package com.telberia.bao.baojia.permission.request;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class CheckPermission {

        /**
         * Stops at the first permission that is not granted; an empty array returns true.
         */
        public static boolean checkPermissionAllGranted(Context context,String[] permissions) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    // 只要有一个权限没有被授予, 则直接返回 false
                    return false;
                }
            }
            return true;
        }

        /**
         * Never returns null; an empty array, or one where everything is granted, gives an empty
         * list.
         */
        public static List<String> checkPermissionDenied(Context context, String[] permissions) {
            List<String> list = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    // 例如：权限列表中的3个权限我前两个权限已经授予但第3个没有授予,那么下面的 list 就是第三个没有授予的权限列表
                    list.add(permission);
                }
            }
            return list;
        }
}
