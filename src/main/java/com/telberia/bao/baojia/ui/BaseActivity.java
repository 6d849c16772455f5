/*
 * Base class for the app's activities. It holds a static list of live activities, the shared
 * settings and LocalUserInfo, and per-activity helpers for the status bar, progress dialog, toast
 * dialog, title bar and loading view. onCreate adds the activity to the list and registers it with
 * LKContextUtil. The first time any instance is created in the process, onCreate also loads
 * localUserInfo from the "settings" preferences or builds a new one; onDestroy unregisters the
 * receiver and removes the activity from the list. Each startActivity, startActivityForResult and
 * finish call adds the app's open or close transition. Permission requests pass through
 * requestDangerousPermissions, onRequestPermissionsResult and handlePermissionResult to an
 * optional RequestPermissionListener.
 */
package com.telberia.bao.baojia.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.kingter.common.utils.AppManager;
import com.telberia.bao.baojia.AppContext;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.barlibrary.ImmersionBar;
import com.telberia.bao.baojia.dialog.ToastDialog;
import com.telberia.bao.baojia.likit.activity.RequestPermissionListener;
import com.telberia.bao.baojia.likit.util.LKContextUtil;
import com.telberia.bao.baojia.model.LocalUserInfo;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.util.Preferences;
import com.telberia.bao.baojia.view.Car;
import com.telberia.bao.baojia.view.LoadingView;
import com.telberia.bao.baojia.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
		View.OnClickListener {
	
	/**
	 * Each BaseActivity adds itself in onCreate and removes itself in onDestroy; exit and
	 * clearActivityWithOutMain finish the entries in this list.
	 */
	public static List<Activity> activitys = new ArrayList<Activity>();

	protected String TAG;
	
	/**
	 * Static, so it is shared by all subclasses; while it is null, onCreate loads it and
	 * localUserInfo.
	 */
	public static SharedPreferences settings;

	/**
	 * Shared user state that subclasses read directly; this class assigns it only inside the
	 * settings == null branch of onCreate.
	 */
	public static LocalUserInfo localUserInfo;

	protected ProgressDialog progressDialog;

	protected BaseActivity mBaseActivity;
	
	protected AppContext appContext;

	protected ImmersionBar mImmersionBar;

	//加载loading/中布局
	private LoadingView mLoadingView;
	//当前窗口
	private Window mWindow;
	//错误提示弹窗
	private ToastDialog mToastDialog;
	protected Boolean isHttping=false;
	//顶部标题控件
	private TitleBar mTitleBar;

	/**
	 * Fills TAG lazily with the runtime subclass name, so logs name the concrete page rather than
	 * BaseActivity.
	 */
	public String getTAG() {
		if (TAG == null) {
			TAG = getClass().getSimpleName();
		}
		return TAG;
	}

	// 设置调用权限监听
	private RequestPermissionListener requestPermissionListener;
	public void setRequestPermissionListener(RequestPermissionListener requestPermissionListener) {
		this.requestPermissionListener = requestPermissionListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activitys.add(this);
		
		// Sets the current activity before the page is first shown.
		LKContextUtil.setActivity(this);
		//注册沉浸式
		initImmersionBar();
		
		// One dialog per activity, reused by showProgressDialog and dimissProDialog.
		progressDialog = new ProgressDialog(this);
		mBaseActivity = this;
		
		getTAG();
		Log.e(TAG, "onCreate");

		this.appContext = AppContext.getInstance();
		
		// Runs only while settings is still null. A saved "localUserInfo" JSON string is parsed
		// back; otherwise a new LocalUserInfo is built with this activity as context.
		if (settings == null) {
			settings = this.getSharedPreferences("settings", Context.MODE_PRIVATE);

			if (settings.contains("localUserInfo")) {
				localUserInfo = JsonUtils.fromJson(settings.getString("localUserInfo", null), LocalUserInfo.class);
			} else {
				localUserInfo = new LocalUserInfo(this);
			}
		}
		
		// Created before registration, so onDestroy's null check finds the same instance to
		// unregister.
		mRecevier = new JPushRecevier();
		
		registerJPushReciver();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// the screen in front again after going back is the current one
		LKContextUtil.setActivity(this);
	}

	@Override
    public Resources getResources() {//重置为默认配置
        // Each call resets the configuration to defaults before returning resources, so values
        // such as a user-set font scale do not affect this app's resources.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
	
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        	// These cases switch on drawable resource ids, so they match only views that were
        	// given those values as their view ids.
        	case R.drawable.ic_title_back:
			case R.drawable.navclose_img_normal:
            	// The soft keyboard is hidden first so that it closes together with the page.
            	if(isSoftShowing()){
	            	InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            	im.hideSoftInputFromWindow(v.getWindowToken(), 0);
            	}
                finish();
                break;
			case R.id.loading_retry:
				onLoadingRetry();
				break;
        }
    }

	//沉浸式
	protected void initImmersionBar() {
		mImmersionBar = ImmersionBar.with(this);
		mImmersionBar.init();
		mImmersionBar.statusBarColor(R.color.status_bar_tran);
	}
	
	/**
	 * 软键盘是否显示
	 * @return
	 */
	private boolean isSoftShowing() {
		//获取屏幕的高度
		int screenHeight = getWindow().getDecorView().getHeight();
		//获取Rect对象，记录屏幕的尺寸
		Rect rect = new Rect();
		//获取屏幕的可用尺寸大小
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		//可用屏幕的高度
		int visibleHeight = rect.bottom;
		//屏幕高度的2/3 > 可见区域的bottom
		return screenHeight * 2 / 3 > visibleHeight;
	}

	/**
	 * Subclasses call this after setContentView. It needs mImmersionBar from onCreate, so it must
	 * run after BaseActivity.onCreate. It re-initializes the bar, makes the status bar transparent
	 * with dark text, and reapplies the status bar color.
	 */
	public void getTitleInform() {
		mImmersionBar.init();
		//系统状态栏透明模式状态栏变成透明色
		ImmersionBar.transparencyBar(this);
		//状态栏亮色模式（修改状态栏字体颜色黑色字体），一般用于白色背景色
		ImmersionBar.StatusBarLightMode(this);

		mImmersionBar.statusBarColor(R.color.status_bar_tran);
	}

	public ToastDialog getToastDialog(){
		if(mToastDialog==null)
			mToastDialog = new ToastDialog(this);
		return mToastDialog;
	}

	/**
	 * 获取顶部标题栏
	 * @return
	 */
	public TitleBar getTitleBar(){
		// Looked up lazily and cached. Before setContentView, or in a layout without title_view,
		// it returns null; null is not cached, so a later call looks again.
		if(mTitleBar==null)
			mTitleBar = (TitleBar) findViewById(R.id.title_view);
		return mTitleBar;
	}

	
	/**
	 * 获取中央loading布局
	 * @return
	 */
	public LoadingView getLoadingView(){
		// The car view is attached only when the lookup succeeds; a null result is looked up again
		// on the next call.
		if(mLoadingView==null){
			mLoadingView = (LoadingView) findViewById(R.id.loading_view);
			if(mLoadingView!=null)
				mLoadingView.setCar(getCar());
		}
		return mLoadingView;
	}
	
	/**
	 * 获取中央Car布局
	 * @return
	 */
	public Car getCar(){
		return (Car) findViewById(R.id.car);
	}
	
	/**
	 * With isSaveFlag false, auto-login is switched off in Preferences before every activity
	 * tracked by AppManager is finished; with true, only the activities are finished.
	 */
	protected void logout(boolean isSaveFlag) {
		if (!isSaveFlag) {				
			PreferenceManager.getDefaultSharedPreferences(this);			
			Preferences.setAutoLoginChoice(false);		
		}
		
		AppManager.getAppManager().finishAllActivity();
	}
	
	/**
	 * 显示进度条
	 * 
	 * @param msg
	 */
	protected void showProgressDialog(String msg, boolean isCancelable) {
		// If the dialog is already showing, the new message and cancelable setting are ignored
		// until it is dismissed.
		if (!progressDialog.isShowing()) {
			progressDialog.setMessage(msg);
			progressDialog.setCancelable(isCancelable);
			progressDialog.setCanceledOnTouchOutside(isCancelable);
			progressDialog.show();
		}
	}

	/**
	 * 隐藏进度条
	 */
	protected void dimissProDialog() {
		if(progressDialog != null)
		progressDialog.dismiss();
	}

	protected void showCenterToast(String msg) {

		// A null message shows no toast.
		if (msg == null)
			return;
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);

		toast.show();
	}
	
	/**
	 * 检测是否有SD卡
	 * 
	 * @return boolean
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only the mounted state counts; read-only and all other states return false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 有存储的SDCard
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Finishes each tracked activity that is not already finishing, then empties the list, so the
	 * later remove calls in onDestroy find nothing.
	 */
	public static void exit() {
		if (activitys != null && !activitys.isEmpty()) {
			for (Activity activity : activitys){
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
			activitys.clear();
		}

	}
	
	/**
	 * 除掉mainactivty外销毁所有activity
	 */
	public static void clearActivityWithOutMain() {
		if (activitys != null && !activitys.isEmpty()) {
			List<Activity> mains = new ArrayList<Activity>();
			for (Activity activity : activitys){
				// MainActivity is skipped and stays in the list.
				if (activity instanceof MainActivity) {
					mains.add(activity);
					continue;
				}
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
			// retainAll keeps only the MainActivity entries, dropping the finished ones without
			// waiting for their onDestroy.
			activitys.retainAll(mains);
		}
	}

	private JPushRecevier mRecevier;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRecevier!=null) {
			// Each activity registers its own receiver in onCreate, so each must unregister it
			// here; a receiver left registered after destruction leaks.
			unregisterReceiver(mRecevier);
		}
		activitys.remove(this);
		
		
		
	}
	private class JPushRecevier extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
		}
		
	}
	
	private void registerJPushReciver(){
		IntentFilter intentFilter = new IntentFilter();
		// The receiver is registered for this one action string only.
		intentFilter.addAction("receiver_action_login_BaseActivity");
		this.registerReceiver(mRecevier, intentFilter);
	}
	

	//加载时Car布局，点击屏幕事件
	public void onLoadingRetry(){

	}
	
	
	/************************************************************
	 *							动画
	 ************************************************************/
	
	/**
	 * 打开其他activity
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// overridePendingTransition applies only when called right after the start or finish call,
		// so this order is required.
		openActivity();
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		openActivity();
	}
	
	/**
	 * 关闭页面
	 */
	@Override
	public void finish() {
		super.finish();
		closeActivity();
	}
	
	/**
	 * 打开activity动画
	 */
	private void openActivity(){
		this.overridePendingTransition(R.anim.act_open_enter, R.anim.act_open_exit);
	};
	
	/**
	 * 关闭activity动画
	 */
	private void closeActivity(){
		this.overridePendingTransition(R.anim.act_close_enter, R.anim.act_close_exit);
	}
	
	
	
	
	/************************************************************
	 *					各种系统权限常见判断
	 ************************************************************/
		
	/**
	 * 请求危险权限
	 * @param permissions       请求的权限组
	 * @param requestCode       请求码
	 */
	public void requestDangerousPermissions(String[] permissions, int requestCode) {
		// If the check already passes, the result goes straight to handlePermissionResult as
		// granted without asking the system. Otherwise the system's answer arrives later in
		// onRequestPermissionsResult.
		if (checkDangerousPermissions(permissions)) {
			handlePermissionResult(requestCode, true);
		} else {
			ActivityCompat.requestPermissions(this, permissions, requestCode);
		}
	}

	/**
	 * 检查危险权限是否全部被授权
	 * @param permissions       需要被检查的权限名
	 *                          6.0以上如果都授权则返回true
	 *                          如果有未授权或权限不足，返回false
	 * @return
	 */
	public boolean checkDangerousPermissions(String[] permissions) {
		//6.0以下不进行比较
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// Below API 23 permissions are granted at install time, so everything counts as
			// granted.
			return true;
		}

		for (String permission : permissions) {
			// A permission for which a rationale should be shown counts as not granted, so
			// requestDangerousPermissions asks for it again.
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 权限请求结果回调
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The listener receives the raw arrays here and the summed-up boolean in
		// handlePermissionResult, so it is called twice for each result.
		if (requestPermissionListener != null) {
			requestPermissionListener.onRequestPermissionListener(requestCode, permissions, grantResults);
		}
		// Example: results {GRANTED, DENIED} hit DENIED in the loop, and isGranted ends false;
		// only a non-empty, all-granted array gives true.
		boolean isGranted = grantResults.length > 0;
		// An empty grantResults array, as when the request is cancelled, leaves isGranted false.
		for (int grant : grantResults) {
			if (grant != PackageManager.PERMISSION_GRANTED) {
				isGranted = false;
				break;
			}

		}
		// The base handlePermissionResult returns false, so the framework's handling runs unless a
		// subclass overrides it and returns true.
		if (!handlePermissionResult(requestCode, isGranted)) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 *
	 * @param requestCode
	 * @param isGranted
	 * @return true拦截，不调用父类处理
	 *         false不拦截，调用父类处理
	 */
	public boolean handlePermissionResult(int requestCode, boolean isGranted){
		// Subclasses override this to act on the summed-up result; returning true skips the call
		// to super in onRequestPermissionsResult.
		if (requestPermissionListener != null) {
			requestPermissionListener.onRequestPermissionListener(requestCode, isGranted);
		}
		return false;
	}
}
