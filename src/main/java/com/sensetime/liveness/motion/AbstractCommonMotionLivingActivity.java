package com.sensetime.liveness.motion;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.sensetime.liveness.motion.type.StepBean;
import com.sensetime.liveness.motion.ui.camera.SenseCamera;
import com.sensetime.liveness.motion.ui.camera.SenseCameraPreview;
import com.sensetime.liveness.motion.util.MediaController;
import com.sensetime.liveness.motion.view.AbstractOverlayView;
import com.sensetime.sample.common.motion.R;
import com.sensetime.senseid.sdk.liveness.interactive.InteractiveLivenessApi;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the motion liveness screen. The subclass sets up the SDK, the views and mSenseCamera
 * in onCreate; this class shows the camera while the screen is in front. Leaving the screen in
 * the middle of a check cancels it.
 */
public abstract class AbstractCommonMotionLivingActivity extends Activity {

    /*motion types of a detection sequence*/
    public static final int MOTION_BLINK = 0;
    public static final int MOTION_MOUTH = 1;
    public static final int MOTION_NOD = 2;
    public static final int MOTION_YAW = 3;

    /*set while the SDK takes camera input*/
    protected boolean mStartInputData = false;
    protected boolean mMotionDetecting = false;
    protected boolean mIsVoiceOn = true;
    /*the check was broken off by leaving the screen*/
    protected boolean mIsCanceled = false;

    protected TextView mTipsView;
    protected int[] mSequences;
    protected int mCurrentMotionIndex = -1;
    protected int mDifficulty;

    protected SenseCameraPreview mCameraPreviewView;
    protected AbstractOverlayView mOverlayView;
    protected View mLoadingView;
    protected List<StepBean> mCurrentStepBeans = new ArrayList<>();
    protected SenseCamera mSenseCamera;

    /**
     * Starts the check again after it stopped with code.
     */
    abstract void rebegin(ResultCode code);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSenseCamera != null && mCameraPreviewView != null) {
            mCameraPreviewView.start(mSenseCamera);
        }
    }

    @Override
    protected void onPause() {
        if (mCameraPreviewView != null) {
            mCameraPreviewView.stop();
        }
        // A check must run in one go: leaving the screen cancels it.
        if (!isFinishing() && mSenseCamera != null) {
            mStartInputData = false;
            mIsCanceled = true;
            InteractiveLivenessApi.stop();
            setResult(RESULT_CANCELED);
            finish();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mStartInputData = false;
        if (mCameraPreviewView != null) {
            mCameraPreviewView.release();
        }
        if (mSenseCamera != null) {
            InteractiveLivenessApi.stop();
        }
        MediaController.getInstance().release();
        super.onDestroy();
    }

    public static int getMotionDescriptionRes(int motion) {
        switch (motion) {
            case MOTION_BLINK:
                return R.string.liveness_motion_blink_tip;
            case MOTION_MOUTH:
                return R.string.liveness_motion_mouth_tip;
            case MOTION_NOD:
                return R.string.liveness_motion_nod_tip;
            case MOTION_YAW:
            default:
                return R.string.liveness_motion_yaw_tip;
        }
    }

    /**
     * What the user is asked to do, e.g. "请眨眨眼".
     */
    protected String getMotionDescription(int motion) {
        return getString(getMotionDescriptionRes(motion));
    }

    /**
     * The short name of a motion, e.g. "眨眼".
     */
    protected String getMotionName(int motion) {
        switch (motion) {
            case MOTION_BLINK:
                return getString(R.string.liveness_motion_blink);
            case MOTION_MOUTH:
                return getString(R.string.liveness_motion_mouth);
            case MOTION_NOD:
                return getString(R.string.liveness_motion_nod);
            case MOTION_YAW:
            default:
                return getString(R.string.liveness_motion_yaw);
        }
    }

    protected boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A toast, so it stays readable after the screen finishes.
     */
    protected void showError(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    protected String getErrorNotice(ResultCode code) {
        return getString(R.string.liveness_error_notice, code.name());
    }
}
