/*
 * Maps Android permission strings to short display names through a single instance, which is built
 * on first use and has its table filled once by the private constructor; getPermissionNames then
 * turns a list of permissions into one joined label.
 */
package com.telberia.bao.baojia.permission;

import android.Manifest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限的中文名称，用于提示用户去设置页授权
 */
public class PermissionUtils {
    private static PermissionUtils permissionUtils;

    // 权限 -> 名称；同一类的权限同名
    private final Map<String, String> permissionNames = new HashMap<>();

    public static PermissionUtils getInstance() {
        // Created on the first call and reused afterwards.
        if (permissionUtils == null) {
            permissionUtils = new PermissionUtils();
        }
        return permissionUtils;
    }

    private PermissionUtils() {
        permissionNames.put(Manifest.permission.CAMERA, "相机");
        // Both storage permissions share one name, so asking for both shows 存储 only once.
        permissionNames.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        permissionNames.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        permissionNames.put(Manifest.permission.ACCESS_FINE_LOCATION, "位置信息");
        permissionNames.put(Manifest.permission.ACCESS_COARSE_LOCATION, "位置信息");
        permissionNames.put(Manifest.permission.READ_PHONE_STATE, "电话");
        permissionNames.put(Manifest.permission.RECORD_AUDIO, "麦克风");
    }

    /**
     * Joins the names of the given permissions with "、", each name once, in list order. A
     * permission with no name here shows as its own last segment (android.permission.X gives X).
     */
    public String getPermissionNames(List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name = permissionNames.get(permission);
            if (name == null) {
                // A string with no dot keeps its whole text, since lastIndexOf returns -1 and the
                // substring starts at 0.
                name = permission.substring(permission.lastIndexOf('.') + 1);
            }
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            // The separator goes only between names, so an empty list gives "". For example,
            // CAMERA, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE give "相机、存储".
            if (i > 0) {
                builder.append("、");
            }
            builder.append(names.get(i));
        }
        return builder.toString();
    }
}
