/*
 * Builds the main tabbed screen from a home and a center fragment, asks for external storage
 * permissions on API 23 and up, and registers a receiver that shows pushed custom messages. At the
 * end of onCreate it compares the version in localUserInfo's allocation with the installed version
 * name. When the server's is newer and the user confirms, the APK is downloaded on a worker
 * thread, with progress posted back to the UI thread, and then handed to the package installer.
 * The back key exits only on a second press within three seconds.
 */
package com.telberia.bao.baojia.ui;

import android.Manifest.permission;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import cn.jpush.android.api.JPushInterface;

import com.telberia.bao.baojia.AppContext;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.fragment.CenterFragment;
import com.telberia.bao.baojia.fragment.HomeFragment;
import com.telberia.bao.baojia.model.VersionInfo;
import com.telberia.bao.baojia.tool.FragmentPagerAdapter;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.PreferencesUtil;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.util.brokenPointDownload.DownLoadDialog;
import com.telberia.bao.baojia.util.brokenPointDownload.DownloaderSharedPreferences;
import com.telberia.bao.baojia.util.brokenPointDownload.downloader.DialogVersionUpdate;
import com.telberia.bao.baojia.util.brokenPointDownload.downloader.DownloadProgressListener;
import com.telberia.bao.baojia.util.brokenPointDownload.downloader.FileDownloader;
import com.telberia.bao.baojia.util.brokenPointDownload.downloader.MyDialogListener;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends TabActivity {
    /**
     * Set true in onResume and false in onPause.
     */
    public  static boolean isForeground = false;
    /**
     * The receiver is registered for this action only, and onReceive checks it again before
     * reading the extras.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    /**
     * KEY_MESSAGE and KEY_EXTRAS name the intent extras read by MessageReceiver and also serve as
     * labels in the text it shows.
     */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public static final int RESULT_CODE_COPY = 0x8;
    private HomeFragment homeFragment;
    private CenterFragment centerFragment;
    private FragmentPagerAdapter pagerAdapter;
    private MessageReceiver mMessageReceiver;
    /**
     * Request code tested in onActivityResult; a RESULT_OK result for it clears the stored
     * authority and token id.
     */
    private static final int RESULT_CODE_LOGIN = 0x12;
    public static String MESSAGE_REGISTRATION_ID = "id";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activitys.add(this);
        getTitleInform();

        homeFragment = new HomeFragment();
        centerFragment = new CenterFragment();
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), homeFragment);
        if (centerFragment != null) {
            pagerAdapter.addFragments(centerFragment);
        }
        JPushInterface.getRegistrationID(getApplicationContext());
        // Storage permissions are granted at runtime only from API 23, so older versions skip
        // this; the request is sent if either permission is missing.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE}, 0);
            }
        }
        setTabAdapter(pagerAdapter);
        agreement();
        mMessageReceiver = new MessageReceiver();
        // Registered here and unregistered in onDestroy; the calls must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(mMessageReceiver, new IntentFilter(MESSAGE_RECEIVED_ACTION));
        checkVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    private void agreement()
    {
    }

    // 版本更新: the server's newest version (loaded at the start) against this app's
    private void checkVersion() {
        final VersionInfo info = localUserInfo.getAllocation() == null ? null : localUserInfo.getAllocation().getVersionInfo();
        // A missing allocation or version info returns here, as does a server version that is not
        // strictly higher, or one for which StringUtils.isEmpty holds.
        if (info == null || !isNewer(info.getCurrentVersion(), AndroidUtils.getVersionName(this))) {
            return;
        }
        // Only the confirm button starts the download; the other two callbacks do nothing.
        DialogVersionUpdate.showDialogVersionUpdate(this, info, new MyDialogListener() {
            @Override
            public void clickYES() {
                downloadApk(info);
            }

            @Override
            public void clickNO() {
            }

            @Override
            public void clickSelect(String data) {
            }
        });
    }

    /**
     * Compares dot-separated parts as numbers from left to right, counting missing parts as 0, and
     * the first unequal pair decides. Example: "1.10" against "1.9" gives 1=1, then 10>9, so true;
     * "2.0" against "2" gives 2=2, then 0=0, so false.
     */
    private static boolean isNewer(String version, String current) {
        if (StringUtils.isEmpty(version) || StringUtils.isEmpty(current)) {
            return false;
        }
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? versionPart(a[i]) : 0;
            int y = i < b.length ? versionPart(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /**
     * Takes the first run of digits in a part, so "3-beta" gives 3 and a part with no digits gives
     * 0; a run too long for an int makes parseInt throw, which also yields 0.
     */
    private static int versionPart(String s) {
        Matcher m = Pattern.compile("\\d+").matcher(s);
        try {
            return m.find() ? Integer.parseInt(m.group()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // downloads the new version, going on from an earlier download that stopped, then installs it
    private void downloadApk(final VersionInfo info) {
        DownLoadDialog.showDialogDownload(this, false);
        // The file goes into the app-specific external "download" directory, and the version is
        // passed along with the URL.
        final FileDownloader downloader = new FileDownloader(getApplicationContext(), info.getDownload(),
                info.getCurrentVersion(), getExternalFilesDir("download"));
        // download blocks until it finishes, so it runs on its own thread, and every view update
        // from it goes through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File apk = downloader.download(new DownloadProgressListener() {
                        @Override
                        public void onDownloadSize(final int size) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The maximum is re-read on each callback from the total file
                                    // size stored by DownloaderSharedPreferences and cast from
                                    // long to int; the size reported by the listener becomes the
                                    // current progress.
                                    DownLoadDialog.setDialogDownLoadMaxProgress((int) DownloaderSharedPreferences.readDownLoaderTotalFileSize(MainActivity.this));
                                    DownLoadDialog.setDialogDownLoadProgress(size);
                                }
                            });
                        }
                    });
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DownLoadDialog.dismissProgressDialog();
                            installApk(apk);
                        }
                    });
                } catch (final IOException e) {
                    // An IOException closes the dialog and shows a retry message instead of
                    // installing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DownLoadDialog.dismissProgressDialog();
                            getToastDialog().showInfo("下载失败，请稍后重试");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The APK is exposed as a content URI whose authority is the package name plus
     * ".fileprovider", which must match a declared FileProvider; the read grant lets the installer
     * open it.
     */
    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Receives the message posted three seconds after the first back press and re-arms back_key,
     * closing the double-press window.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1 == 1001){
                back_key = true;
            }
        }
    };
    private static boolean back_key = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
                if(back_key){
                    back_key = false;
                    Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_LONG).show();
                    Message msg = new Message();
                    msg.arg1 = 1001;
                    handler.sendMessageDelayed(msg, 3000);
                }else{
                    // The saved login flag is set to false before the process ends.
                    PreferencesUtil.getInstance(AppContext.getInstance()).saveParam("blogin", false);
                    System.exit(0);
                }
        }
        // Returns true for every key code, so the default handling never runs and back does not
        // finish the activity.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Views whose id equals one of these two drawable ids open the home fragment's chat
        // dialog; any other click goes to the base class.
        switch (v.getId()) {
            case R.drawable.ic_home_chat_wif:
            case R.drawable.ic_home_chat:
                homeFragment.buttomChatDialog();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CODE_LOGIN && resultCode == RESULT_OK) {
            localUserInfo.setAuthority(null);
            localUserInfo.getAuthorityHead().setTokenId(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMessageReceiver);
        if(handler != null){
            // Drops a pending back-key reset so it cannot run after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
        overridePendingTransition(R.anim.act_open_enter,R.anim.act_open_exit);
    }

    private void openAgreement() {
        WebActivity.openWith(this, "" , localUserInfo.getAllocation().getConfig().getSystem_regist_url(), null, -1, false);
    }

    //for receive customer msg from jpush server
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                // Builds one line per value: with message "hi" and extras "{}" the text is the
                // line "message : hi" then the line "extras : {}"; empty extras leave only the
                // message line, and a null message appears as "null".
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!StringUtils.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }

    private void setCostomMsg(String msg) {
        getToastDialog().showInfo(msg);
    }
}
