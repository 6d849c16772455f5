/*
 * Shows a full-screen camera preview, records one video at a time on a background thread, then
 * publishes the file to the device gallery and finishes with its path as the result. The
 * camera-init callback attaches the click listeners. A capture tap sets recordFlag and submits
 * recordRunnable, which polls that flag every timeStep ms, counts unpaused time in timeCount and
 * refreshes the timer text on the UI thread. recordFlag, pausing, autoPausing, start and timeCount
 * are shared between the UI thread and the worker. The static helpers insert the video into
 * MediaStore, choosing a file-copy path below Android Q and a content-URI copy from Q on.
 */
package cn.com.raltanor.assess.camera.opengl.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import cn.com.raltanor.assess.camera.R;
import cn.com.raltanor.assess.camera.activity.PhotoListActivity;
import cn.com.raltanor.assess.camera.frame.ui.AppManage;
import cn.com.raltanor.assess.camera.frame.ui.BaseActivity;
import cn.com.raltanor.assess.camera.frame.util.AndroidUtils;
import cn.com.raltanor.assess.camera.frame.util.DateUtils;
import cn.com.raltanor.assess.camera.frame.util.LogUtil;
import cn.com.raltanor.assess.camera.frame.util.MediaUtil;
import cn.com.raltanor.assess.camera.frame.util.SharedPreferencesUtil;
import cn.com.raltanor.assess.camera.frame.util.StrUtil;
import cn.com.raltanor.assess.camera.frame.util.TestTimeUtil;
import cn.com.raltanor.assess.camera.frame.util.location.BdLocationUtil;
import cn.com.raltanor.assess.camera.frame.util.location.LocationUtil;
import cn.com.raltanor.assess.camera.frame.util.updateApp.CheckUpateUtil;
import cn.com.raltanor.assess.camera.frame.widget.DialogUtil;
import cn.com.raltanor.assess.camera.opengl.Constants;
import cn.com.raltanor.assess.camera.opengl.camera.SensorControler;
import cn.com.raltanor.assess.camera.opengl.gpufilter.SlideGpuFilterGroup;
import cn.com.raltanor.assess.camera.opengl.gpufilter.helper.MagicFilterType;
import cn.com.raltanor.assess.camera.opengl.widget.CameraLayout;
import cn.com.raltanor.assess.camera.opengl.widget.CameraView;

import com.example.mylibrary.MyApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 录像
 */
public class RecordedActivity extends BaseActivity implements View.OnClickListener,
        SensorControler.CameraFocusListener,
        SlideGpuFilterGroup.OnFilterChangeListener,
        CameraView.OnTakePicture,
        MediaStoreThread.OnSaveCompleteCallback {

    /**
     * Preference key holding the chosen ratio index as a string; showSet reads it with default 2
     * and setItemClick writes it.
     */
    public static final String CameraBiliSet = "CameraBiliSet";
    private AppCompatImageView mCapture;
    private AppCompatImageView mCameraChange;
    private SensorControler mSensorControler;
    private CameraLayout mCameraLayout;
    private CameraView mCameraView;
    private AppCompatImageView light, preview;
    /**
     * Checked by the record loop, which sleeps without advancing timeCount while it is true;
     * onPause only auto-pauses when it is false.
     */
    private boolean pausing = false;
    /**
     * True while a recording is requested. The capture tap and the worker set it; a second tap,
     * the back key, the low-space check and the end of the loop clear it, and the worker loop
     * exits on the next poll once it is false.
     */
    private boolean recordFlag = false;

    private int WIDTH = 720;
    private int HEIGHT = 1280;
    /**
     * Sleep per loop pass and the amount added to timeCount; at 50 ms, 20 passes make one second
     * and 1200 passes one minute.
     */
    private long timeStep = 50;//间隔时间 ms
    /**
     * 1000 * 60 * 60 = 3,600,000 ms; the loop ends once timeCount passes this value.
     */
    private static final int maxTime = 1000 * 60 * 60;//最大时长1小时
    /**
     * One worker thread, so a second submitted recording would queue behind the first instead of
     * running beside it.
     */
    ExecutorService executorService;

    private TextView vedio, photo, hint, username, time;
    /**
     * Set by onPause when a recording is running and not paused by the user; onResume resumes the
     * camera and clears it. While true the loop does not count time.
     */
    private boolean autoPausing = false;
    private int state = 0;
    private BdLocationUtil bdLocationUtil;
    private LocationUtil locationUtil;
    /**
     * Main-looper handler used to clear the back-press window after a delay.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True for 5 s after the first back press; a second press inside that window exits the app.
     */
    private boolean isBackPress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_recorde);
        Constants.init(this);
        mSensorControler = SensorControler.getInstance(this);
        mSensorControler.setCameraFocusListener(this);
        initView();
        executorService = Executors.newSingleThreadExecutor();
        bdLocationUtil = BdLocationUtil.getInstance(MyApplication.context, this);
        bdLocationUtil.startLocation();
    }

    private void initView() {
        mCameraLayout = findViewById(R.id.camera_layout);
        mCapture = this.findViewById(R.id.mCapture);
        mCameraChange = this.findViewById(R.id.btn_camera_switch);
        light = this.findViewById(R.id.light);
        preview = this.findViewById(R.id.preview);
        vedio = findViewById(R.id.vedio);
        hint = findViewById(R.id.hint);
        username = findViewById(R.id.username);
        time = findViewById(R.id.time);
        // nullToStr keeps the label from showing "null" when no user name was saved.
        username.setText(StrUtil.nullToStr(SharedPreferencesUtil.read(MyApplication.context, "UserName")));

        //默认录像按钮
        switchCameraState(0);

        //检查更新
        CheckUpateUtil.checkUpdate(this);

        //初始化摄像头管理类
        mCameraLayout.setOnCameraInitListence(new CameraLayout.OnCameraInitListence() {
            @Override
            public void onCameraInit() {
                // Click listeners are attached only here, once the camera reports it is ready, so
                // taps before init do nothing.
                preview.setOnClickListener(RecordedActivity.this);
                vedio.setOnClickListener(RecordedActivity.this);
                light.setOnClickListener(RecordedActivity.this);
                mCameraView.setOnFilterChangeListener(RecordedActivity.this);
                mCameraChange.setOnClickListener(RecordedActivity.this);
                mCapture.setOnClickListener(RecordedActivity.this);
                mCameraView.setOnTakePicture(RecordedActivity.this);
                //初始化闪光灯状态
                initLightStatus();
                // Sensor updates start with the camera; onPause stops them and onResume starts
                // them again.
                mSensorControler.onStart();
            }
        });

        mCameraLayout.init(this);
        // Taken after init; the init callback and every later camera call use this view.
        mCameraView = mCameraLayout.getmCameraView();//获取到cameraview用于后续处理自定义逻辑
        setRequestPermissionListener(new RequestPermissionListener() {
            @Override
            public void onRequestPermissionListener(int requestCode, boolean isOpen) {
                // The camera opens only from this listener, once the permission request with code
                // 104 is granted.
                if (isOpen) {//获取权限成功后开启相机
                    mCameraLayout.initCamera();
                }
            }
        });

        // Asks for the permissions only when any are missing.
        if (!checkDangerousPermissions(permissions)) {
            requestDangerousPermissions(permissions, 104);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void onFocus() {
        mCameraLayout.onFocus();
    }

    /**
     * While recording, back only clears recordFlag, so the worker loop ends and the normal
     * save-and-finish path runs. Otherwise a first press shows a toast and a second press within 5
     * s exits the app.
     */
    @Override
    public void onBackPressed() {
        if (recordFlag) {
            recordFlag = false;
        } else {
            if (isBackPress) {
                AndroidUtils.exitApp();
            } else {
                isBackPress = true;
                AppManage.showToastMessage(getString(R.string.ts_exit_app));
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        isBackPress = false;
                    }
                };
                // 5 * 1000 = 5000 ms after the first press, the window closes and the next press
                // only shows the toast again.
                handler.postDelayed(run, 5 * 1000);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing to resume until the camera layout has finished init.
        if (mCameraLayout.isInit()) {
            mCameraView.onResume();
            // Only a pause made by onPause is undone here; a pause set through pausing stays in
            // effect.
            if (recordFlag && autoPausing) {
                mCameraView.resume(true);
                autoPausing = false;
            }

            mSensorControler.onStart();
            mCameraLayout.freshScale();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCameraLayout.isInit()) {
            // Pauses an active recording and sets autoPausing so the worker stops adding to
            // timeCount while the activity is hidden.
            if (recordFlag && !pausing) {
                mCameraView.pause(true);
                autoPausing = true;
            }
            mCameraView.onPause();
            mSensorControler.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Accepts no new tasks; a recording already running on the worker keeps going until its
        // loop exits.
        executorService.shutdown();
    }

    @Override
    public void onFilterChange(final MagicFilterType type) {

        // The toast is posted to the UI thread so the callback may arrive from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == MagicFilterType.NONE) {
                    Toast.makeText(RecordedActivity.this, "当前没有设置滤镜--" + String.valueOf(type), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RecordedActivity.this, "当前滤镜切换为--" + String.valueOf(type), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_camera_switch) {//切换相机
            mCameraView.switchCamera();
            if (mCameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCameraView.changeBeautyLevel(0);
            } else {
                mCameraView.changeBeautyLevel(0);
            }
            mCameraLayout.freshScale();
        } else if (v.getId() == R.id.mCapture) {//录像
            if (!recordFlag) {

                // Below 100 free the recording is refused; below 1000 it starts with only a
                // warning. The unit is whatever checkFreeSpace measures.
                if (!AndroidUtils.checkFreeSpace(100)) {
                    AppManage.showToastMessage(String.format(getString(R.string.ts_sdcard_freesize), 100) + getString(R.string.ts_no_record));
                    return;
                }

                if (!AndroidUtils.checkFreeSpace(1000)) {
                    AppManage.showToastMessage(String.format(getString(R.string.ts_sdcard_freesize), 1000));
                }

                // The flag is set on the UI thread before the task is queued, so a second tap
                // already takes the stop branch even before the worker runs.
                recordFlag = true;
                executorService.execute(recordRunnable);
                mCapture.setImageResource(R.drawable.bt_capture_vedio_end);
                hint.setText(R.string.vedio_end_ts);

            } else {
                // Stop taps are ignored until the worker has counted 3000 ms. timeCount is written
                // by the worker, so this reads its latest count.
                if (timeCount < 3000) {
                    return;
                }
                // Only the flag is cleared here; the worker sees it, stops the camera and saves or
                // discards the file.
                recordFlag = false;
                mCapture.setImageResource(R.drawable.bt_capture_vedio_start);
                hint.setText(R.string.vedio_start_ts);
            }

        } else if (v.getId() == R.id.vedio) {//录像
            switchCameraState(0);
        } else if (v.getId() == R.id.preview) {
            // Request code 1 makes onActivityResult refresh the preview thumbnail on return.
            startActivityForResult(new Intent(this, PhotoListActivity.class), 1);
        } else if (v.getId() == R.id.light) {//闪关灯
            mCameraView.switchLight();
            // Re-reads the light state after switching so the icon follows the camera's actual
            // status.
            initLightStatus();
        }
    }

    /**
     * Resets the controls to the ready-to-record look: the visible timer (idle or running per
     * freshTime), themed label, start icon and start hint.
     */
    private void switchCameraState(int state) {
        time.setVisibility(View.VISIBLE);
        freshTime();
        vedio.setTextColor(ContextCompat.getColor(this, R.color.theme));
        mCapture.setImageResource(R.drawable.bt_capture_vedio_start);
        hint.setText(R.string.vedio_start_ts);
    }

    /**
     * Wall-clock time when the worker began the recording; freshTime shows now minus this, so
     * paused spans count in the display but not in timeCount.
     */
    private long start;

    /**
     * When idle, shows 00:00:00 with no background. When recording, formats the elapsed wall-clock
     * time as HH:mm:ss.
     */
    private void freshTime() {
        if (!recordFlag) {
            time.setText("00:00:00");
            time.setBackgroundColor(Color.TRANSPARENT);
            time.setTextColor(Color.WHITE);
        } else {
            time.setBackgroundResource(R.drawable.shape_round_theme);
            long timeStock = System.currentTimeMillis() - start;
            // The elapsed milliseconds are added to a Date at local midnight and only the clock
            // part is formatted; for example 3,723,000 ms gives 01:02:03. The int cast holds for
            // maxTime, which is far below Integer.MAX_VALUE.
            Date date = new Date(2020, 1, 1);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MILLISECOND, (int) timeStock);
            String dateStr = DateUtils.dateToString(calendar.getTime(), "HH:mm:ss");
            time.setText(dateStr);
            time.setTextColor(Color.BLACK);
        }
    }

    /**
     * Runs at most once per calendar day: when today's yyyy-MM-dd differs from the stored value, a
     * Timer thread stores today's date after 1 s.
     */
    private void initTsLay() {
        final String date = DateUtils.dateToString(new Date(), "yyyy-MM-dd");
        if (!date.equals(SharedPreferencesUtil.read(this, "CameraTsSensor"))) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Animation rotateAnimation = new RotateAnimation(0f, -90f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(1000);
                    rotateAnimation.setFillAfter(true);

                    SharedPreferencesUtil.save("CameraTsSensor", date);
                }
            };
            Timer timer = new Timer();
            timer.schedule(timerTask, 1000);
        }
    }

    private void initLightStatus() {
        int status = mCameraView.getLightStatus();
        // The status is used as an index, so it must be 0 (off icon) or 1 (on icon); any other
        // value throws ArrayIndexOutOfBoundsException.
        int[] icon = {R.mipmap.shanguangdengguanbi, R.mipmap.sgdkq};
        light.setImageResource(icon[status]);
    }

    /**
     * Ratio picker, refused during a recording. The stored index (default 2) is highlighted and
     * each child gets its position as tag for setItemClick.
     */
    private void showSet() {

        if (recordFlag) {
            AppManage.showToastMessage(getString(R.string.ts_bili));
            return;
        }
        View lay = View.inflate(this, R.layout.camare_setlay, null);
        int read = StrUtil.nullToInt(SharedPreferencesUtil.read(CameraBiliSet), 2);
        LinearLayout group = lay.findViewById(R.id.group);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (i == read) {
                child.setBackgroundResource(R.drawable.shape_round_setbg3);
            }
            child.setTag(i);
            child.setOnClickListener(setItemClick);
        }
        DialogUtil dialog = new DialogUtil(this, lay, DialogUtil.Type.Top, true);
        dialog.show();
    }

    /**
     * Saves the tapped child's position, highlights only that child, and asks the layout to apply
     * the new ratio.
     */
    private View.OnClickListener setItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int tag = (int) view.getTag();
            SharedPreferencesUtil.save(CameraBiliSet, tag + "");
            ViewGroup group = (ViewGroup) view.getParent();
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (i == tag) {
                    child.setBackgroundResource(R.drawable.shape_round_setbg3);
                } else {
                    child.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            mCameraLayout.freshBili();
        }
    };

    private int angle;

    /**
     * Ignored while recording, so the angle given to the layout stays fixed for the whole
     * recording. Otherwise it keeps the angle and turns the light icon to match over 500 ms.
     */
    @Override
    public void onOrientationChange(int orientation) {
        if (recordFlag) {
            return;
        }
        Log.e("onSensorChanged:", orientation + "");
        angle = orientation;

        Animation rotateAnimation = new RotateAnimation(0f, orientation,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);

        light.startAnimation(rotateAnimation);

        mCameraLayout.setAngle(angle);
    }

    @Override
    public void onTakePicture(final Bitmap bmp, final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MediaStoreThread.insert(path);
                bmp.recycle();
                LogUtil.saveOplogString("takc pic time5:" + TestTimeUtil.getTestTime());
            }
        });
    }

    /**
     * Called on the worker thread, so the album copy runs there. Only result code 911 with the
     * path under PictureSelectorConfig and finish() run on the UI thread.
     */
    private void recordComplete(final String path) {
        Log.e("path===========", path);
        saveVideoToAlbum(MyApplication.getContext(), path);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("PictureSelectorConfig", path);
                setResult(911, intent);
                freshTime();
                finish();
            }
        });
    }

    /**
     * Inserts a row that points at the file through the DATA column. From Q on, with target Q or
     * higher, it also copies the bytes into the new entry, then scans the path. Returns false only
     * if an exception escapes; an IOException from the copy is printed and still returns true.
     */
    public static boolean saveVideoToSystemAlbum(String videoFilePath, Context mContext) {

        try {
            ContentResolver localContentResolver = mContext.getContentResolver();
            ContentValues localContentValues = getVideoContentValues(new File(videoFilePath), System.currentTimeMillis());
            Uri uri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int targetSdkVersion = mContext.getApplicationInfo().targetSdkVersion;
                if (targetSdkVersion >= Build.VERSION_CODES.Q) {
                    try {
                        copyFile(videoFilePath, mContext.getContentResolver().openOutputStream(uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            MediaScannerConnection.scanFile(mContext, new String[]{videoFilePath}, null, null);


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Below Q, a successful copy into DCIM/<package> returns true; if it fails, the original path
     * is scanned and false is returned. From Q on, the result of the MediaStore insert-and-copy is
     * returned directly.
     */
    public static boolean saveVideoToAlbum(Context context, String videoFilePath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (saveVideoToAlbumBeforeQ(context, videoFilePath)) {
                return true;
            }
        } else {
            return saveVideoToAlbumAfterQ(context, videoFilePath);
        }
        MediaScannerConnection.scanFile(context, new String[]{videoFilePath}, null, null);
        return false;
    }

    /**
     * Inserts a row under DCIM/<package>, writes the file's bytes into it, sets IS_PENDING to 0
     * and broadcasts a scan of the new URI. Any exception along the way returns false.
     */
    private static boolean saveVideoToAlbumAfterQ(Context context, String videoFilePath) {
        try {
            ContentResolver localContentResolver = context.getContentResolver();
            File file = new File(videoFilePath);

            ContentValues localContentValues = getVideoContentValues2(context, file, System.currentTimeMillis());
            Uri uri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);

            copyFileAfterQ(context, localContentResolver, file, uri);

            localContentValues.clear();
            localContentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
            context.getContentResolver().update(uri, localContentValues, null, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private static boolean saveVideoToAlbumBeforeQ(Context context, String videoFilePath) {
        FileInputStream fis = null;
        BufferedOutputStream bos = null;
        try {
            File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File originalFile = new File(videoFilePath);
            // DCIM/<package> is created here if it is missing.
            File saveFile = new File(appDir, context.getPackageName() + File.separator + originalFile.getName());
            saveFile.getParentFile().mkdirs();
            fis = new FileInputStream(originalFile);
            bos = new BufferedOutputStream(new FileOutputStream(saveFile));
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            // 最后通知图库更新
            MediaScannerConnection.scanFile(context, new String[]{saveFile.getAbsolutePath()}, new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 复制文件到系统媒体库
     */
    private static void copyFileAfterQ(Context context, ContentResolver localContentResolver, File file, Uri uri) throws IOException {
        // A no-op below Q or when the app targets below Q, so on such setups the row gets no bytes
        // from this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            if (targetSdkVersion >= Build.VERSION_CODES.Q) {
                // From Q on (with target Q or higher), the bytes go into the new MediaStore entry;
                // the source file stays, as the path handed back and the app's own list show it.
                OutputStream out = localContentResolver.openOutputStream(uri);
                try {
                    // Files.copy streams the whole source into the entry; the stream is closed in
                    // finally even if the copy throws.
                    Files.copy(file.toPath(), out);
                } finally {
                    out.close();
                }
            }
        }
    }

    /**
     * Returns false if the file does not exist or copying throws. The given output stream is
     * closed here.
     */
    public static boolean copyFile(String filePath, OutputStream fileOutputStream) {
        InputStream in = null;
        try {
            int byteread = 0; // 读取的字节数
            if (new File(filePath).exists()) {
                in = new FileInputStream(filePath);
                // Copies in 1444-byte chunks and prints the running byte total after each write.
                byte[] buffer = new byte[1444];
                int temp = 0;
                while ((byteread = in.read(buffer)) != -1) {
                    temp += byteread;
                    System.out.println(temp);
                    // 文件写操作
                    fileOutputStream.write(buffer, 0, byteread);
                }
                // Both streams are closed before returning true; the finally block then calls
                // close again.
                in.close();
                fileOutputStream.close();

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Values for the Q-and-later insert. RELATIVE_PATH (API 29+) places the entry under
     * DCIM/<package>. Images.Media.SIZE is the same MediaColumns.SIZE column used for video.
     */
    public static ContentValues getVideoContentValues2(Context context, File paramFile, long time) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }
        values.put(MediaStore.Video.Media.TITLE, paramFile.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time);
        values.put(MediaStore.Video.Media.DATE_ADDED, time);
        values.put(MediaStore.Images.Media.SIZE, paramFile.length());
        return values;
    }

    /**
     * Values for saveVideoToSystemAlbum; the row names the file by its absolute path in DATA and
     * has no RELATIVE_PATH.
     */
    public static ContentValues getVideoContentValues(File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, paramLong);
        localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, paramLong);
        localContentValues.put(MediaStore.Video.Media.DATE_ADDED, paramLong);
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Video.Media.SIZE, paramFile.length());
        return localContentValues;
    }

    /**
     * Worker body for one recording: reset shared state, start the camera recorder, poll until
     * stopped or the hour is used up, then keep or drop the file by length.
     */
    Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears any leftover pause flags and sets timeCount to 0, so the 3000 ms stop guard
            // and the length check start from this recording.
            recordFlag = true;
            pausing = false;
            autoPausing = false;
            start = System.currentTimeMillis();
            timeCount = 0;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    freshTime();
                }
            });
            // The output path is created before recording starts, so the camera writes to a fresh
            // file each time.
            String path = MediaUtil.createImageFile(MediaUtil.MediaBean.Type.Video);
            try {
                mCameraView.setSavePath(path);
                mCameraView.startRecord();
                int count = 0;
                // Exits when the flag is cleared from any thread or when counted time passes
                // maxTime.
                while (timeCount <= maxTime && recordFlag) {
                    // While paused, the loop only sleeps; count and timeCount stay put, so paused
                    // time neither counts toward length nor triggers the periodic checks.
                    if (pausing || autoPausing) {
                        Thread.sleep(timeStep);
                        continue;
                    }
                    Thread.sleep(timeStep);
                    timeCount += timeStep;
                    count++;
                    // Every 20 counted passes (about 1 s at 50 ms) the timer text is refreshed on
                    // the UI thread.
                    if (count % 20 == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                freshTime();
                            }
                        });
                    }
                    // Every 1200 counted passes (about 60 s) free space is checked on the UI
                    // thread; below 100 the flag is cleared and the loop ends on a later pass.
                    if (count % 1200 == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!AndroidUtils.checkFreeSpace(100)) {
                                    AppManage.showToastMessage(String.format(getString(R.string.ts_sdcard_freesize), 100));
                                    recordFlag = false;
                                }
                            }
                        });
                    }
                }

                // Under 3000 ms of counted time the recording is stopped and dropped with a toast,
                // and the path is never passed to recordComplete.
                if (timeCount < 3000) {
                    // The file is deleted after the recorder stops; the UI returns to the ready
                    // state with a short-recording toast.
                    mCameraView.stopRecord();
                    new File(path).delete();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RecordedActivity.this, "录像时间太短", Toast.LENGTH_SHORT).show();
                            switchCameraState(0);
                        }
                    });
                } else {
                    // The flag is cleared here too, since the loop may have ended by reaching
                    // maxTime with it still set. The recorder is stopped and the worker waits 1000
                    // ms before recordComplete saves the file.
                    recordFlag = false;
                    mCameraView.stopRecord();
                    Thread.sleep(1000);
                    recordComplete(path);
                }
            } catch (Exception e) {
                // Any exception, including interruption of a sleep, clears the flag and restores
                // the ready controls on the UI thread.
                e.printStackTrace();
                recordFlag = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switchCameraState(0);
                    }
                });
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from the photo list, the first media entry becomes the preview thumbnail, or white
        // when the list is empty.
        if (requestCode == 1) {
            List<MediaUtil.MediaBean> mediaBeans = MediaUtil.getMediaBeans();
            if (mediaBeans.size() > 0) {
                MediaUtil.MediaBean mediaBean = mediaBeans.get(0);
                MediaUtil.loadPreImgae(preview, mediaBean.path, R.color.white, 150);
            } else {
                preview.setImageResource(R.color.white);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Milliseconds of unpaused recording, added in timeStep steps by the worker and read by the
     * stop tap.
     */
    long timeCount = 0;

    @Override
    public void onSaveCompleteCallback() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    MediaUtil.MediaBean mediaBean = MediaUtil.getMediaBeans().get(0);
                    MediaUtil.loadPreImgae(preview, mediaBean.path, R.color.white, 150);
                }
            }
        });
    }
}
