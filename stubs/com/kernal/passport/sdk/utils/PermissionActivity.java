// Stand-in for the card OCR SDK's PermissionActivity (com.kernal.passport.sdk.utils): asks for the
// permissions the scan needs, then opens the SDK's CameraActivity with the scan's settings and
// hands its result back to the caller unchanged. If a permission is refused, the caller gets
// RESULT_CANCELED.
package com.kernal.passport.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.kernal.passportreader.sdk.CameraActivity;

public class PermissionActivity extends Activity {

    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_CAMERA = 2;

    /**
     * Opens the scan for result requestCode: nMainId is the card type, devcode the developer code,
     * flag is passed on to CameraActivity; reserved is not used.
     */
    public static void startActivityForResult(Activity activity, int requestCode, int nMainId, String devcode,
                                              int flag, int reserved, String[] permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra("nMainId", nMainId);
        intent.putExtra("devcode", devcode);
        intent.putExtra("flag", flag);
        intent.putExtra("permissions", permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        if (savedInstanceState == null) {
            String[] permissions = getIntent().getStringArrayExtra("permissions");
            if (permissions == null || !new CheckPermission(this).permissionSet(permissions)) {
                openCamera();
            } else {
                requestPermissions(permissions, REQUEST_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        openCamera();
    }

    private void openCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("nMainId", getIntent().getIntExtra("nMainId", 2));
        intent.putExtra("devcode", getIntent().getStringExtra("devcode"));
        intent.putExtra("flag", getIntent().getIntExtra("flag", 0));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
