package com.telberia.bao.baojia.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AndroidTool {

    // Taking a picture needs the camera; picking one and keeping the copy need storage.
    private static final String[] CAMERA_FILE_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 相机和相册权限: true when all are granted. Otherwise the missing ones are requested with
     * requestCode (the answer comes to the activity's onRequestPermissionsResult) and false is
     * returned, so the caller stops here.
     */
    public static boolean isLaucherCameraFile(Activity activity, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : CAMERA_FILE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
