// Stand-in for the card OCR SDK's CheckPermission (com.kernal.passport.sdk.utils): tells whether
// any of a set of permissions is still missing.
package com.kernal.passport.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class CheckPermission {

    public static final String[] STORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Context context;

    public CheckPermission(Context context) {
        this.context = context;
    }

    /**
     * True when at least one of the permissions is not granted.
     */
    public boolean permissionSet(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
