// Stand-in for the card OCR SDK's scanning CameraActivity (com.kernal.passportreader.sdk): takes
// one picture with the device's camera app (ACTION_IMAGE_CAPTURE, written through the app's
// FileProvider "com.kernal.passportreader.sdk.tunsFileProvider" into external cache temp/) and
// recognises it like RecogService (fields from a QR code in the picture). Recognised: result 1002
// with "recogResult" ("name:value," per field after index 0) and "fullPagePath" (the picture).
// Otherwise, or when no camera app answers, RESULT_CANCELED. Extras: nMainId (card type),
// devcode; flag is not read.
package com.kernal.passportreader.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.kernal.passport.sdk.utils.AppManager;

import java.io.File;

import kernal.idcard.android.RecogParameterMessage;
import kernal.idcard.android.RecogService;
import kernal.idcard.android.ResultMessage;

public class CameraActivity extends Activity {

    private static final String AUTHORITY = "com.kernal.passportreader.sdk.tunsFileProvider";
    private static final int REQUEST_CAPTURE = 1;
    private static final int RESULT_RECOGNISED = 1002;

    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            return;
        }
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "temp");
        dir.mkdirs();
        File photo = new File(dir, "scan_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        try {
            Uri uri = FileProvider.getUriForFile(this, AUTHORITY, photo);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        RecogParameterMessage message = new RecogParameterMessage();
        message.nMainID = getIntent().getIntExtra("nMainId", 2);
        message.devcode = getIntent().getStringExtra("devcode");
        message.lpFileName = photoPath;
        ResultMessage result = new RecogService.recogBinder().getRecogResult(message);
        if (result.ReturnLoadImageToMemory == 0 && result.ReturnRecogIDCard > 0) {
            StringBuilder recogResult = new StringBuilder();
            for (int i = 1; i < result.GetFieldName.length; i++) {
                if (result.GetRecogResult[i] != null) {
                    recogResult.append(result.GetFieldName[i]).append(':').append(result.GetRecogResult[i]).append(',');
                }
            }
            Intent intent = new Intent();
            intent.putExtra("recogResult", recogResult.toString());
            intent.putExtra("fullPagePath", photoPath);
            setResult(RESULT_RECOGNISED, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
