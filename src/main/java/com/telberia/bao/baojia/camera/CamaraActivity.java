/*
 * Shows a back-camera preview, takes a photo when the button is pressed, stamps it with an icon,
 * the current time and any stored address, and saves it. If a caller started this screen for a
 * result, the photo is then handed back to it. startCamera binds a preview and an ImageCapture use
 * case to this activity's lifecycle, and takePhoto writes each shot to the file from
 * createImageFile. A worker thread decodes that file, draws the watermark with
 * createWaterMaskBitmap and rewrites it with saveBitmap2Gallery. The main thread then runs the
 * media scan and handBack. imageCapture links binding and capture; it stays null until binding
 * succeeds.
 */
package com.telberia.bao.baojia.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.likit.util.LKImageUtil;
import com.telberia.bao.baojia.likit.util.LKPathUtil;
import com.telberia.bao.baojia.ui.BaseActivity;
import com.telberia.bao.baojia.util.BitmapUtils;
import com.telberia.bao.baojia.util.DateUtils;
import com.telberia.bao.baojia.util.SharedPreferencesUtil;
import com.telberia.bao.baojia.util.TestTimeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CamaraActivity extends BaseActivity {

    /**
     * Created in onCreate and shut down in onDestroy, so onDestroy relies on onCreate having run.
     */
    protected ExecutorService cameraExecutor;
    private PreviewView viewFinder;
    private Button camera_capture_button;
    /**
     * Written by the camera provider listener on the main thread. It is null before binding
     * finishes or after binding fails, and takePhoto then does nothing.
     */
    private ImageCapture imageCapture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_main);

        // viewFinder is only assigned after this call. The listener reads it once it runs on the
        // main executor, which happens after onCreate returns.
        startCamera();
        viewFinder = findViewById(R.id.viewFinder);
        camera_capture_button = findViewById(R.id.camera_capture_button);
        camera_capture_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        cameraExecutor = Executors.newSingleThreadExecutor();
    }

    private void startCamera() {

        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // Runs when the camera provider is ready. It builds the preview and capture use cases and
        // binds them to the back camera.
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                    //相机预览
                    Preview preview = new Preview.Builder()
                            .build();
                    preview.setSurfaceProvider(viewFinder.getSurfaceProvider());

                    //imageCapture
                    imageCapture = new ImageCapture.Builder()
                            .build();

                    // 选择后置摄像头
                    CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
                    // Drops earlier bindings before binding preview and capture, so both start and
                    // stop with this activity's lifecycle.
                    cameraProvider.unbindAll();
                    cameraProvider.bindToLifecycle(CamaraActivity.this, cameraSelector, preview,imageCapture);

                } catch (Exception e) {
                    // Binding failed, so the null value makes later button presses ignored instead
                    // of capturing with an unbound use case.
                    imageCapture = null;
                    Log.e(TAG, "Camera binding failed", e);
                }
            }
        }, ContextCompat.getMainExecutor(this));

    }


    private void takePhoto() {
        if (imageCapture == null) {
            return;
        }
        final File photoFile = createImageFile();
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(photoFile)
                .build();
        // Hiding the button blocks a second shot while one is pending. Both onImageSaved and
        // onError show it again.
        camera_capture_button.setVisibility(View.GONE);
        TestTimeUtil.initStart();
        // Both callbacks run on the main executor, so they may touch the button directly.
        imageCapture.takePicture(outputFileOptions,ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                camera_capture_button.setVisibility(View.VISIBLE);
                TestTimeUtil.logTime("photo1");
                // Decoding, watermarking and rewriting the photo run off the main thread. Only the
                // scan broadcast and handBack go back through runOnUiThread.
                Thread thread = new Thread(){
                   @Override
                    public void run() {
                       String path = photoFile.getAbsolutePath();
                       Bitmap bitmap = BitmapUtils.getBitmap(photoFile,2048);
                       Bitmap output = createWaterMaskBitmap(bitmap, CamaraActivity.this);
                       saveBitmap2Gallery(output,path);
                       TestTimeUtil.logTime("photo2");
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               // Before Q the file sits in public DCIM and needs a scan broadcast
                               // to appear in the gallery. From Q the MediaStore insert in
                               // saveBitmap2Gallery covers this.
                               if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                   Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile));
                                   sendBroadcast(intent);
                               }
                               handBack(photoFile);
                           }
                       });
                   }
                };
                thread.start();

            }

            @Override
            public void onError(@NonNull ImageCaptureException error) {
                Log.e("take photo error",error.getMessage());
                camera_capture_button.setVisibility(View.VISIBLE);
            }
        });
    }

    public File createImageFile() {
        // The name only has one-second resolution. A second shot in the same second gets the same
        // name, and the delete below replaces the earlier file.
        String timeStamp = DateUtils.dateToString(new Date(),"yyyyMMddHHmmss");
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        // From Q the photo goes under the app's own "Picture" directory. Before Q it goes to
        // public DCIM/Camera, whose folders are created if missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = LKPathUtil.getFilesDir("Picture",this);
            File imageFile = new File(file, imageFileName);
            if (imageFile.exists()) {
                imageFile.delete();
            }
            return imageFile;
        } else {
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File savePath = new File(dcim.getAbsolutePath(), File.separator + "Camera" + File.separator);
            savePath.mkdirs();
            File imageFile = new File(savePath, imageFileName);
            if (imageFile.exists()) {
                imageFile.delete();
            }
            return imageFile;
        }
    }

    /**
     * The saved picture back to the screen that asked for one (MediaStore.ACTION_IMAGE_CAPTURE):
     * written into its EXTRA_OUTPUT when it gave one, and as the result's data.
     */
    private void handBack(File photoFile) {
        // Only a screen started for a result gets the photo. Otherwise the activity stays open for
        // more shots.
        if (getCallingActivity() == null) {
            return;
        }
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (InputStream in = new FileInputStream(photoFile); OutputStream out = getContentResolver().openOutputStream(output)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns no more bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // A failed copy reports cancellation, so the caller never receives an output Uri
                // that may be incomplete.
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        // A successful result carries the local file's Uri even when the bytes were also copied to
        // EXTRA_OUTPUT.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(photoFile)));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraExecutor.shutdown();
    }

    /**
     * Returns a new ARGB_8888 bitmap with the photo drawn at its top-left. The icon goes in the
     * upper left and right-aligned text in the lower right. Returns null for a null source.
     */
    public static Bitmap createWaterMaskBitmap(Bitmap src, Context context) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int pictureWidth,pictureHeight;
        // The longer side becomes 2048 and the other keeps the aspect ratio. For example,
        // 4000x3000 gives 2048 and 2048/4000*3000 = 1536.
        if(width>height){
            pictureWidth = 2048;
            pictureHeight = (int)(1.0f*pictureWidth/width*height);
        } else{
            pictureHeight = 2048;
            pictureWidth = (int)(1.0f*pictureHeight/height*width);
        }
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark_assess_icon);
        // The icon is scaled to a fifth of the source width with its aspect ratio kept. A
        // 2048-wide source and a 200x100 icon give 409 and 100*409/200 = 204.
        int iconwidth = src.getWidth() / 5;
        //图标高度
        int iconHeight = icon.getHeight() * iconwidth / icon.getWidth();
        //创建结果图
        Bitmap result = Bitmap.createBitmap(pictureWidth, pictureHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(result);
        cv.drawBitmap(src,0,0,null);
        //画图标 图标在左上角
        final Rect rect = new Rect();
        rect.left = 10;
        rect.top = 10;
        rect.right = 10 + iconwidth;
        rect.bottom = 10 + iconHeight;
        cv.drawBitmap(icon, null, rect, null);

        //绘制文字内容 居右边
        int textSize = (int) (Math.min(src.getHeight(),src.getWidth()) / 30 /context.getResources().getDisplayMetrics().density);

        String time =  DateUtils.dateToString(new Date(), "yyyy年MM月dd日 HH:mm:ss");
        // A non-empty address saved under "GdAdress" goes on a second line below the timestamp.
        String address = SharedPreferencesUtil.read(context,"GdAdress");
        if (!TextUtils.isEmpty(address)) {
            time += "\n"+address;
        }
        float textSize2 = LKImageUtil.dp2px(context, textSize);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);//创建画笔
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize2);//字体大小
        paint.setAntiAlias(true);//去除锯齿
        Rect textRect = new Rect();
        paint.getTextBounds(time, 0, time.length(), textRect);
        // Wraps at the picture width minus one text size, aligns opposite to the text direction,
        // and adds 0.5 px between lines.
        StaticLayout staticLayout = new StaticLayout(time, 0, time.length(), paint, (int) (pictureWidth - textSize2), Layout.Alignment.ALIGN_OPPOSITE, 1f, 0.5f, true);
        // Moves the canvas origin so the layout ends 10 dp from the right and bottom edges before
        // drawing.
        cv.translate(pictureWidth - staticLayout.getWidth() -  LKImageUtil.dp2px(context,10), pictureHeight - staticLayout.getHeight() - LKImageUtil.dp2px(context,10));
        staticLayout.draw(cv);


        // Both inputs are recycled here, so callers must not use src after this returns.
        if (src != null && !src.isRecycled()) {
            src.recycle();
        }
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
        }
        return result;
    }

    private void saveBitmap2Gallery(Bitmap bitmap,String path) {
        // A null bitmap skips the rewrite, so the file keeps the camera's unmarked output.
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        String filename = file.getName();
        // From Q the watermarked JPEG is written to the app file and also inserted into MediaStore
        // under DCIM/Camera at quality 100. Before Q only the public file is rewritten.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BitmapUtils.saveBitmap(bitmap,file);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
            ContentResolver contentResolver = getContentResolver();
            Uri insertUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream outputStream = null;
            try {
                if (insertUri != null) {
                    outputStream = contentResolver.openOutputStream(insertUri);
                }
                if (outputStream != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            BitmapUtils.saveBitmap(bitmap,file);
        }
        // Recycles the bitmap, so it must not be used after saving.
        bitmap.recycle();
    }


}
