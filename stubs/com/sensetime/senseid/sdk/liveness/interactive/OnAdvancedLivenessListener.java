// Stand-in for the SenseID liveness SDK's OnAdvancedLivenessListener (com.sensetime.senseid.sdk):
// the detection callbacks, on the main thread.
package com.sensetime.senseid.sdk.liveness.interactive;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.util.List;

public interface OnAdvancedLivenessListener {

    void onInitialized();

    void onStatusUpdate(int code, FaceOcclusion faceOcclusion, int distance, int processed);

    void onFailure(LivenessResult result, CloudInfo cloudInfo);

    void onSuccess(LivenessResult result, CloudInfo cloudInfo);

    void onOnlineCheckBegin();

    void onAligned();

    void onMotionSet(int index, int motionType);

    void onSuccess(int cloudCode, int cloudInternalCode, String msg, byte[] key, List<byte[]> imageLists);

    void onFailure(ResultCode resultCode, int cloudCode, int cloudInternalCode, String msg, byte[] key,
                   List<byte[]> imageLists);
}
