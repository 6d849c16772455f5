/*
 * Runs an interactive liveness check on one screen. onCreate first checks camera permission and
 * network, and finishes with an error result if either is missing. It then picks the motion
 * sequence, copies model and license files from assets to app storage, initializes the SDK with a
 * listener, applies thresholds taken from intent extras, starts detection and builds the camera.
 * The listener drives everything after that: it sets a crop rule once initialized, updates tips on
 * status changes, starts the motion sequence on alignment, and shows each motion as it is set. On
 * success it caches the data in ImageManager and finishes with RESULT_OK; on failure it goes
 * through onFailDetect. mStartInputData, mMotionDetecting and mCurrentMotionIndex are inherited
 * fields that the callbacks and rebegin keep in step.
 */
package com.sensetime.liveness.motion;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.sensetime.liveness.motion.type.StepBean;
import com.sensetime.liveness.motion.ui.camera.SenseCamera;
import com.sensetime.liveness.motion.ui.camera.SenseCameraPreview;
import com.sensetime.liveness.motion.util.MediaController;
import com.sensetime.liveness.motion.util.NetworkUtil;
import com.sensetime.liveness.motion.view.AbstractOverlayView;
import com.sensetime.sample.common.motion.R;
import com.sensetime.senseid.sdk.liveness.interactive.CloudInfo;
import com.sensetime.senseid.sdk.liveness.interactive.FaceOcclusion;
import com.sensetime.senseid.sdk.liveness.interactive.FaceSelectFilters;
import com.sensetime.senseid.sdk.liveness.interactive.InteractiveLivenessApi;
import com.sensetime.senseid.sdk.liveness.interactive.LivenessResult;
import com.sensetime.senseid.sdk.liveness.interactive.OnAdvancedLivenessListener;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.interactive.common.util.FileUtil;
import com.sensetime.senseid.sdk.liveness.interactive.type.ImageCropRule;
import com.sensetime.senseid.sdk.liveness.interactive.type.ImageProcessRule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MotionLivenessActivity2 extends AbstractCommonMotionLivingActivity {

    static {
        // The native library is loaded when the class is loaded. A load failure is only printed,
        // so the class still loads.
        try {
            System.loadLibrary("nllvm1624503266");
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
    }

    /**
     * SDK callbacks that move the screen from initialization through alignment and motions to the
     * online check and the final result.
     */
    private OnAdvancedLivenessListener mLivenessListener = new OnAdvancedLivenessListener() {

        // Time of the last tip change, used to throttle tip updates to one every 300 ms.
        private long mLastStatusUpdateTime;

        @Override
        public void onInitialized() {
            // Input is enabled here and in rebegin. It is cleared again on success, on failure and
            // when the online check begins.
            mStartInputData = true;
            ImageProcessRule imageProcessRule = new ImageProcessRule.Configure()
                .setImageCropRule(new ImageCropRule(2F, 1.2F)
                    .setOffsetX(0)
                    .setOffsetY(-40)
                    .setCrop(true)).build();
            // The crop rule is applied through a static setter right after initialization.
            InteractiveLivenessApi.setImageProcessRule(imageProcessRule);
        }

        @Override
        public void onStatusUpdate(int code, FaceOcclusion faceOcclusion, int distance, int processed) {
            // Tips change at once while a motion is being detected or when code is 0; otherwise at
            // most once every 300 ms. For example, a status 100 ms after the last change is
            // dropped, while one at 350 ms is shown. The checks run in a fixed order (distance,
            // lost tracking, lighting, occlusion), so only the first matching tip is shown.
            if (mMotionDetecting
                || (SystemClock.elapsedRealtime() - mLastStatusUpdateTime >= 300) || code == 0) {
                if (distance == -1) {
                    mTipsView.setText(R.string.common_face_too_close);
                } else if (distance == 1) {
                    mTipsView.setText(R.string.common_face_too_far);
                } else if (code == 2) {
                    mTipsView.setText(R.string.common_tracking_missed);
                } else if (processed == -1) {
                    mTipsView.setText(R.string.common_face_light_dark_align);
                } else if (processed == 1) {
                    mTipsView.setText(R.string.common_face_light_bright_align);
                } else if (faceOcclusion != null && faceOcclusion.isOcclusion()) {
                    // The separator goes before eye, nose and mouth, and only when an earlier
                    // region was already appended.
                    StringBuffer occlusionRegion = new StringBuffer();
                    Boolean isOcclusion = false;
                    // A region status of 2 counts as covered. For example, with the brow and mouth
                    // covered, the text becomes "brow、mouth" inside the covered-face string.
                    if (faceOcclusion.getBrowOcclusionStatus() == 2) {
                        occlusionRegion.append(getString(R.string.common_covered_brow));
                        isOcclusion = true;
                    }
                    if (faceOcclusion.getEyeOcclusionStatus() == 2) {
                        occlusionRegion.append(isOcclusion ? "、" : "");
                        occlusionRegion.append(getString(R.string.common_covered_eye));
                        isOcclusion = true;
                    }
                    if (faceOcclusion.getNoseOcclusionStatus() == 2) {
                        occlusionRegion.append(isOcclusion ? "、" : "");
                        occlusionRegion.append(getString(R.string.common_covered_nose));
                        isOcclusion = true;
                    }
                    if (faceOcclusion.getMouthOcclusionStatus() == 2) {
                        occlusionRegion.append(isOcclusion ? "、" : "");
                        occlusionRegion.append(getString(R.string.common_covered_mouth));
                    }
                    mTipsView.setText(getString(R.string.common_face_covered, occlusionRegion.toString()));
                } else {
                    // Reached only when no distance, tracking, lighting or occlusion problem
                    // applies. When code is 0, it shows the current motion while one is being
                    // detected, or the generic detecting text before motions start.
                    if (code == 0) {
                        mTipsView.setText(mMotionDetecting ? getMotionDescription(mSequences[mCurrentMotionIndex]) : getString(R.string.common_detecting));
                    } else {
                        mTipsView.setText(R.string.common_tracking_missed);
                    }
                }
                mLastStatusUpdateTime = SystemClock.elapsedRealtime();
            }
        }

        @Override
        public void onFailure(LivenessResult result, CloudInfo cloudInfo) {
            mStartInputData = false;
            // cloudInfo is used without a null check. The failure code and cloud code go to
            // onFailDetect, which sets the activity result.
            onFailDetect(result.getResultCode(), cloudInfo.getCloudCode());
        }

        @Override
        public void onSuccess(LivenessResult result, CloudInfo cloudInfo) {
            mStartInputData = false;
            // The data is cached before finish so that the caller can read it from ImageManager
            // once it receives RESULT_OK.
            ImageManager.getInstance().cacheLivenessData(result, cloudInfo);
            Intent intent = new Intent();
            intent.putExtra("result_deal_error_inner", false);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void onOnlineCheckBegin() {
            mStartInputData = false;
            // During the online check, the preview and overlay are hidden and a rotating loading
            // image is shown. If voice is on, the voice player is released.
            mCameraPreviewView.setVisibility(View.GONE);
            mOverlayView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            if (mIsVoiceOn) {
                MediaController.getInstance().release();
            }
            Animation rotateAnimation = AnimationUtils.loadAnimation(MotionLivenessActivity2.this, R.anim.anim_rotate);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            mLoadingView.startAnimation(rotateAnimation);
        }

        @Override
        public void onAligned() {
            mOverlayView.setMaskPathColor(ContextCompat.getColor(MotionLivenessActivity2.this, R.color.success));
            mTipsView.setText(null);
            // Unlike onCreate and rebegin, which start with a null sequence, this start passes
            // mSequences, so the motion list runs only after the face is aligned.
            InteractiveLivenessApi.start(mSequences, mDifficulty);
        }

        @Override
        public void onMotionSet(int index, int motionType) {
            // The SDK's index is used directly into mSequences. It also drives the voice prompt
            // for that motion.
            mCurrentMotionIndex = index;
            mTipsView.setText(getMotionDescription(mSequences[mCurrentMotionIndex]));
            mMotionDetecting = true;
            if (mIsVoiceOn) {
                MediaController mediaController = MediaController.getInstance();
                mediaController.playNotice(MotionLivenessActivity2.this, mSequences[mCurrentMotionIndex]);
            }
        }

        // This overload and the one below do nothing here. Outcomes are handled by the overloads
        // that take LivenessResult and CloudInfo.
        @Override
        public void onSuccess(int cloudCode, int cloudInternalCode, String msg, byte[] key, List<byte[]> imageLists) {

        }

        @Override
        public void onFailure(ResultCode resultCode, int cloudCode, int cloudInternalCode, String msg, byte[] key, List<byte[]> imageLists) {

        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without camera permission, the activity shows an error, returns result code 2 with the
        // inner-error flag set to true, and finishes. The return stops the rest of onCreate,
        // including the layout and SDK setup.
        if (!checkPermission(Manifest.permission.CAMERA)) {
            Intent intent = new Intent();
            intent.putExtra("result_deal_error_inner", true);
            showError(getString(R.string.common_error_no_camera_permission));
            setResult(2, intent);
            finish();
            return;
        }

        // With no network, the same path is taken with result code 22.
        if (!NetworkUtil.isNetworkConnected(this)) {
            Intent intent = new Intent();
            intent.putExtra("result_deal_error_inner", true);
            showError(getString(R.string.common_error_no_internet_permission));
            setResult(22, intent);
            finish();
            return;
        }
        setContentView(R.layout.common_activity_liveness_motion2);
        // Default extras: voice prompts on and complexity 2.
        mIsVoiceOn = getIntent().getBooleanExtra("isVoicePrompt", true);
        mDifficulty = getIntent().getIntExtra("complexity", 2);
        int[] deafultSeq = getIntent().getIntArrayExtra("detectionSequence");
        // When no sequence is supplied, three distinct motions are drawn at random from [0, 1, 3,
        // 2]. Each pick removes the chosen element. For example, a random value of 0.6 with size 4
        // gives position 2 (value 3) and leaves [0, 1, 2]; then 0.1 × 3 gives position 0 (value
        // 0).
        if (deafultSeq == null || deafultSeq.length == 0) {
            ArrayList<Integer> defList = new ArrayList<>();
            defList.add(0);
            defList.add(1);
            defList.add(3);
            defList.add(2);
            deafultSeq = new int[3];
            for (int i = 0; i < 3; i++) {
                int position = (int) (Math.random() * defList.size());
                deafultSeq[i] = defList.get(position);
                defList.remove(position);
            }
        }
        mSequences = deafultSeq;
        // Adds one step entry per motion, each starting in the STEP_UNDO state.
        for (int sequence : mSequences) {
            mCurrentStepBeans.add(new StepBean(getMotionName(sequence), StepBean.StepState.STEP_UNDO));
        }
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes with RESULT_CANCELED and no result data.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        TextView name = (TextView) findViewById(R.id.txt_title);
        name.setText(getString(R.string.common_interactive_liveness));
        mOverlayView = (AbstractOverlayView) findViewById(R.id.overlay_interactive);
        mTipsView = findViewById(R.id.tips);
        mLoadingView = findViewById(R.id.img_loading);
        mCameraPreviewView = (SenseCameraPreview) findViewById(R.id.camera_preview);
        mOverlayView.setBackgroundColor(Color.WHITE);
        mOverlayView.setMaskPathWidth(5);

        // init takes file paths, so the assets are copied into the app's files directory before it
        // is called.
        File currentDir = new File(getFilesDir(), "assets");
        File detectFile = new File(currentDir, "M_Detect_Hunter_SmallFace.model");
        File alignFile = new File(currentDir, "M_Align_occlusion.model");
        File qualityAssess = new File(currentDir, "M_Face_Quality_Assessment.model");
        File model = new File(currentDir, "M_Liveness_Cnn_half.model");
        File licenseModel = new File(currentDir, "SenseID_Liveness_Interactive.lic");
        FileUtil.copyAssetsToFile(this, "M_Detect_Hunter_SmallFace.model", detectFile.getAbsolutePath());
        FileUtil.copyAssetsToFile(this, "M_Align_occlusion.model", alignFile.getAbsolutePath());
        FileUtil.copyAssetsToFile(this, "M_Face_Quality_Assessment.model", qualityAssess.getAbsolutePath());
        FileUtil.copyAssetsToFile(this, "M_Liveness_Cnn_half.model", model.getAbsolutePath());
        FileUtil.copyAssetsToFile(this, "SenseID_Liveness_Interactive.lic", licenseModel.getAbsolutePath());
        InteractiveLivenessApi.init(this,
            licenseModel.getAbsolutePath(),
            detectFile.getAbsolutePath(),
            alignFile.getAbsolutePath(),
            null,
            model.getAbsolutePath(),
            mLivenessListener
        );

        // Each setting comes from an intent extra with a built-in default. All of them are applied
        // after init and before the first start.
        float hacknessThresholdScore = getIntent().getFloatExtra("hacknessThresholdScore", 0.85f);
        int timeOutDuration = getIntent().getIntExtra("timeOutDuration", 10);
        boolean browEnable = getIntent().getBooleanExtra("browOcclusionEnable", false);
        boolean illuminationEnable = getIntent().getBooleanExtra("illuminationFilterEnable", false);
        float darkLightThreshold = getIntent().getFloatExtra("darkLightThreshold", 1.899f);
        float strongLightThreshold = getIntent().getFloatExtra("strongLightThreshold", 4.997f);
        boolean blurryFilterEnable = getIntent().getBooleanExtra("blurryFilterEnable", false);
        float threshold = getIntent().getFloatExtra("threshold", 1.4f);
        boolean eyeEnable = getIntent().getBooleanExtra("checkEyeStatus", false);
        float eyeThreshold = getIntent().getFloatExtra("eyeThreshold", 0.5f);

        InteractiveLivenessApi.setThreshold(hacknessThresholdScore);
        InteractiveLivenessApi.setDetectTimeout(timeOutDuration);
        InteractiveLivenessApi.setBrowOcclusion(browEnable);
        InteractiveLivenessApi.setIlluminationFilterEnable(illuminationEnable, darkLightThreshold, strongLightThreshold);
        InteractiveLivenessApi.setBlurryFilterEnable(blurryFilterEnable, threshold);
        FaceSelectFilters faceSelectFilters = new FaceSelectFilters.Builder().setEyeEnable(eyeEnable, eyeThreshold).build();
        InteractiveLivenessApi.setFaceSelectFilters(faceSelectFilters);
        // 开始活体检测
        InteractiveLivenessApi.start(null, mDifficulty);

        // Builds the camera with facing value 1 and a requested preview size of 640×480.
        mSenseCamera = new SenseCamera.Builder(this)
            .setFacing(1)
            .setRequestedPreviewSize(640, 480).build();

        // Input stays off until the listener's onInitialized turns it on.
        mStartInputData = false;
    }

    /**
     * Restores the detecting screen and restarts the check. It stops the SDK, clears the motion
     * state, sets the index to -1, hides the loader and sets the in-progress mask color. It then
     * releases the voice player whether or not voice is on, starts again with a null sequence and
     * re-enables input.
     */
    @Override
    void rebegin(ResultCode code) {
        Toast.makeText(this, getString(R.string.common_interactive_detect_again, code), Toast.LENGTH_SHORT).show();
        InteractiveLivenessApi.stop();
        mMotionDetecting = false;
        mCurrentMotionIndex = -1;
        if (mLoadingView != null) {
            mLoadingView.clearAnimation();
            mLoadingView.setVisibility(View.GONE);
        }
        mTipsView.setText(null);
        mOverlayView.setMaskPathColor(ContextCompat.getColor(this, R.color.inprogress));
        MediaController.getInstance().release();
        mCameraPreviewView.setVisibility(View.VISIBLE);
        mOverlayView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        InteractiveLivenessApi.start(null, mDifficulty);
        mStartInputData = true;
    }

    /**
     * Puts the SDK code name and the cloud internal code into the result intent, then finishes.
     * Both branches use convertResultCode for the result code.
     */
    private void onFailDetect(ResultCode code, int errorRes) {
        mIsCanceled = false;
        Intent intent = new Intent();
        intent.putExtra("result_sdk_error_code", code.name());
        intent.putExtra("result_cloud_internal_error", errorRes);
        switch (code) {
            // These five codes finish without showing an error and set the inner-error flag to
            // false. Any other code shows its notice first and sets the flag to true.
            case STID_E_SERVER_DETECT_FAIL:
            case STID_E_SERVER_TIMEOUT:
            case STID_E_SERVER_ACCESS:
            case STID_E_DETECT_FAIL:
            case STID_E_HACK:
                intent.putExtra("result_deal_error_inner", false);
                setResult(ActivityUtils.convertResultCode(code), intent);
                finish();
                break;
            default:
                showError(getErrorNotice(code));
                intent.putExtra("result_deal_error_inner", true);
                setResult(ActivityUtils.convertResultCode(code), intent);
                finish();
                break;
        }
    }

}
