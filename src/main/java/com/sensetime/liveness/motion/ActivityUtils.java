package com.sensetime.liveness.motion;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

/**
 * Activity result codes of the liveness screen for SDK failures. 2 (no camera permission) and
 * 22 (no network) are set by the screen itself; a failure gives 100 plus the code's place in
 * ResultCode, so none of them is RESULT_OK or RESULT_CANCELED.
 */
public class ActivityUtils {
    public static final int RESULT_SDK_ERROR_BASE = 100;

    public static int convertResultCode(ResultCode code) {
        return RESULT_SDK_ERROR_BASE + code.ordinal();
    }
}
