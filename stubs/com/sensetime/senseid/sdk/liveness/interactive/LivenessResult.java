// Stand-in for the SenseID liveness SDK's LivenessResult (com.sensetime.senseid.sdk): the result
// code, the signed result data, the signed frames and the face crops.
package com.sensetime.senseid.sdk.liveness.interactive;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.util.List;

public class LivenessResult {

    private final ResultCode resultCode;
    private final SignedObject protobufData;
    private final List<VerifiedFrame> frameList;
    private final List<SignedObject> croppedImages;

    LivenessResult(ResultCode resultCode, SignedObject protobufData, List<VerifiedFrame> frameList,
                   List<SignedObject> croppedImages) {
        this.resultCode = resultCode;
        this.protobufData = protobufData;
        this.frameList = frameList;
        this.croppedImages = croppedImages;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public SignedObject getProtobufData() {
        return protobufData;
    }

    public List<VerifiedFrame> getFrameList() {
        return frameList;
    }

    public List<SignedObject> getCroppedImages() {
        return croppedImages;
    }
}
