// Stand-in for the SenseID interactive liveness SDK (com.sensetime.senseid.sdk). Its native face
// detector, models and online check are not rebuilt, so no detection ever runs: init checks the
// licence and model files it is given, and every start() answers onFailure (on the main thread)
// with the first file missing (STID_E_LICENSE_FILE_NOT_FOUND / STID_E_MODEL_FILE_NOT_FOUND), or
// else STID_E_DETECTOR_NOT_AVAILABLE. It never reports success.
package com.sensetime.senseid.sdk.liveness.interactive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.interactive.type.ImageProcessRule;

import java.io.File;

public class InteractiveLivenessApi {

    private static Handler sHandler;
    private static OnAdvancedLivenessListener sListener;
    private static ResultCode sInitCode;

    /**
     * Paths of the licence and the models; a null model path is not used.
     */
    public static void init(Context context, String licensePath, String detectModelPath, String alignModelPath,
                            String qualityModelPath, String livenessModelPath, OnAdvancedLivenessListener listener) {
        sListener = listener;
        sHandler = new Handler(Looper.getMainLooper());
        if (!exists(licensePath)) {
            sInitCode = ResultCode.STID_E_LICENSE_FILE_NOT_FOUND;
        } else if (!exists(detectModelPath) || !exists(alignModelPath) || !existsIfGiven(qualityModelPath)
                || !exists(livenessModelPath)) {
            sInitCode = ResultCode.STID_E_MODEL_FILE_NOT_FOUND;
        } else {
            sInitCode = ResultCode.STID_E_DETECTOR_NOT_AVAILABLE;
        }
    }

    public static void start(int[] sequences, int difficulty) {
        final OnAdvancedLivenessListener listener = sListener;
        final ResultCode code = sInitCode;
        if (listener == null) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // No online check was made.
                listener.onFailure(new LivenessResult(code, null, null, null), new CloudInfo(0, 0, null));
            }
        });
    }

    public static void stop() {
        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(null);
        }
    }

    // The settings below tune the detector, which the stand-in does not have; they are ignored.

    public static void setImageProcessRule(ImageProcessRule rule) {
    }

    public static void setThreshold(float threshold) {
    }

    public static void setDetectTimeout(int seconds) {
    }

    public static void setBrowOcclusion(boolean enable) {
    }

    public static void setIlluminationFilterEnable(boolean enable, float darkLightThreshold, float strongLightThreshold) {
    }

    public static void setBlurryFilterEnable(boolean enable, float threshold) {
    }

    public static void setFaceSelectFilters(FaceSelectFilters filters) {
    }

    private static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }

    private static boolean existsIfGiven(String path) {
        return path == null || exists(path);
    }
}
