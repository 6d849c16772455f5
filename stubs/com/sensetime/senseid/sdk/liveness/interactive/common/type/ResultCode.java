// Stand-in for the SenseID liveness SDK's ResultCode (com.sensetime.senseid.sdk): the failure
// codes the app names, plus those the stand-in itself reports (files missing, no detector).
package com.sensetime.senseid.sdk.liveness.interactive.common.type;

public enum ResultCode {
    STID_E_LICENSE_FILE_NOT_FOUND,
    STID_E_MODEL_FILE_NOT_FOUND,
    STID_E_DETECTOR_NOT_AVAILABLE,
    STID_E_DETECT_FAIL,
    STID_E_HACK,
    STID_E_SERVER_ACCESS,
    STID_E_SERVER_TIMEOUT,
    STID_E_SERVER_DETECT_FAIL
}
