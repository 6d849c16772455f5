/*
 * Captures a handwritten signature on a DrawableView and returns it to the caller. On API 23+ a
 * permission check at startup can defer view setup into onRequestPermissionsResult; otherwise
 * views are set up at once and the camera view is given a cache-dir picture file. Confirming with
 * changeColorButton re-checks permissions, has CameraSurfaceView take a picture, then saves the
 * drawing as a PNG in the cache directory. The drawing path and the camera file path go back with
 * result code 100, and the screen closes. The two request codes tell the permission callback
 * whether to resume startup or the capture.
 */
package com.telberia.bao.baojia.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import com.kernal.passport.sdk.utils.CheckPermission;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.DrawableViewConfig;
import com.telberia.bao.baojia.util.GeneralUtil;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.view.CameraSurfaceView;
import com.telberia.bao.baojia.view.DrawableView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 手写签名页面
 */
public class HandwritingActivity extends BaseActivity {

    private DrawableView paintView;
    private Button changeColorButton;
    private Button undoButton;
    private DrawableViewConfig config = new DrawableViewConfig();
    private CameraSurfaceView camerasurfaceView;
    private static final int PermissionsRequestCode = 10001;
    private static final int PermissionsRequestCodeWithInit = 10002;
    /**
     * Requested as one set; the permission callback checks only the first result,
     * WRITE_EXTERNAL_STORAGE.
     */
    public static final String[] PERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.VIBRATE, Manifest.permission.INTERNET};

    /**
     * File the camera view writes its picture to; its path is returned with the signature.
     */
    private File autonyimagefile;//底图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_writing);
        if (Build.VERSION.SDK_INT >= 23) {
            /***
             * 检测权限
             */
            CheckPermission checkPermission = new CheckPermission(getBaseContext());
            // When the check asks for permissions, setup stops here and continues in
            // onRequestPermissionsResult under PermissionsRequestCodeWithInit.
            if (checkPermission.permissionSet(PERMISSION)) {
                ActivityCompat.requestPermissions(this, PERMISSION, PermissionsRequestCodeWithInit);
                return;
            }
        }
        initView();
        File cachedir = getApplicationContext().getCacheDir();
        autonyimagefile = new File(cachedir.getAbsoluteFile(), UUID.randomUUID().toString() + ".jpg");
        camerasurfaceView.setPictureFile(autonyimagefile);
    }


    private void initView() {

        findViewById(R.id.undoButton).setOnClickListener(this);
        findViewById(R.id.changeColorButton).setOnClickListener(this);

        camerasurfaceView = (CameraSurfaceView) findViewById(R.id.camerasurfaceView);
        paintView = (DrawableView) findViewById(R.id.paintView);
        changeColorButton = (Button) findViewById(R.id.changeColorButton);
        undoButton = (Button) findViewById(R.id.undoButton);

        // Raises both buttons above the camera and drawing views that share the layout.
        changeColorButton.bringToFront();
        undoButton.bringToFront();

        config.setStrokeColor(getResources().getColor(android.R.color.black));
        config.setShowCanvasBounds(true);
        config.setStrokeWidth(10.0f);
        config.setMinZoom(1.0f);
        config.setMaxZoom(3.0f);
        // A 1920x1080 canvas matches the landscape orientation forced in onConfigurationChanged.
        config.setCanvasHeight(1080);
        config.setCanvasWidth(1920);

        paintView.setConfig(config);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.undoButton:
                paintView.undo();
                break;
            case R.id.changeColorButton:
                // Proceeds only when at least one stroke exists; the button is disabled and a
                // progress dialog shown until saving ends, and failure re-enables it.
                if (paintView.getPaths().size() > 0) {
                    changeColorButton.setEnabled(false);
                    showProgressDialog("处理中，请稍后...", true);
                    changgeView();
                } else {
                    getToastDialog().show("请在屏幕上书写您的个人签名");
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Repeats the permission check before capture; if permissions are requested, the capture
     * resumes in the callback under PermissionsRequestCode.
     */
    private void changgeView() {

        if (Build.VERSION.SDK_INT >= 23) {
            /***
             * 检测权限
             */
            CheckPermission checkPermission = new CheckPermission(getBaseContext());
            if (checkPermission.permissionSet(PERMISSION)) {
                ActivityCompat.requestPermissions(this, PERMISSION, PermissionsRequestCode);
                return;
            }
        }

        camerasurfaceView.takePicture(new CameraSurfaceView.TakedPictureCallback() {
            @Override
            public void onPictureTacked(String path) {
                try {
                    savaBitmapToSDCard();
                } catch (IOException e) {
                    e.printStackTrace();
                    changeColorButton.setEnabled(true);
                } finally {
                    // The progress dialog is dismissed whether saving succeeded or threw.
                    dimissProDialog();
                }
                Log.e("tttttttt", "===========图像的路径：" + path);
            }
        });

    }

    private void savaBitmapToSDCard() throws IOException {
        Bitmap bitmap = paintView.obtainBitmap();

        File cachedir = getApplicationContext().getCacheDir();
        // Each save uses a new random name in the app cache directory; any file already at that
        // path is deleted before creation.
        File savefilepath = new File(cachedir.getAbsoluteFile(), UUID.randomUUID().toString() + ".jpg");
        GeneralUtil.deleteFile(savefilepath.getAbsolutePath());
        savefilepath.createNewFile();
        Log.e("保存路径", savefilepath.getAbsolutePath() + "=========================");
        FileOutputStream fos = new FileOutputStream(savefilepath);

        try {
            // Encodes the drawing as PNG; the stream is closed even if compress or flush throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }

        Intent intent = new Intent();
        intent.putExtra("path", savefilepath.getAbsolutePath());
        intent.putExtra("autonyimagepath", autonyimagefile.getAbsolutePath());
        // Result code 100 carries the drawing path under "path" and the camera file path under
        // "autonyimagepath"; onBackPressed then closes the screen.
        setResult(100, intent);
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PermissionsRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Once granted, the capture and save run exactly as in changgeView; a denial
                // undoes the busy state.
                camerasurfaceView.takePicture(new CameraSurfaceView.TakedPictureCallback() {
                    @Override
                    public void onPictureTacked(String path) {
                        Log.e("tttttt", "===========图像的路径：" + path);
                        try {
                            savaBitmapToSDCard();
                        } catch (IOException e) {
                            e.printStackTrace();
                            changeColorButton.setEnabled(true);
                        } finally {
                            dimissProDialog();
                        }
                    }
                });
            } else {
                dimissProDialog();
                changeColorButton.setEnabled(true);
            }
        } else if (requestCode == PermissionsRequestCodeWithInit) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After the startup grant, the camera file goes to the public Pictures directory
                // instead of the cache directory used in onCreate.
                File cachedir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                autonyimagefile = new File(cachedir.getAbsoluteFile(), UUID.randomUUID().toString() + ".jpg");

                camerasurfaceView = (CameraSurfaceView) findViewById(R.id.camerasurfaceView);
                camerasurfaceView.setPictureFile(autonyimagefile);

                initView();
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forces landscape on every configuration change reported to the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onConfigurationChanged(newConfig);
    }
}
