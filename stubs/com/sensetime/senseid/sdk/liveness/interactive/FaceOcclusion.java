// Stand-in for the SenseID liveness SDK's FaceOcclusion (com.sensetime.senseid.sdk): which face
// regions are covered (status 2 = covered). The stand-in has no detector, so it never builds one.
package com.sensetime.senseid.sdk.liveness.interactive;

public class FaceOcclusion {

    private int browOcclusionStatus;
    private int eyeOcclusionStatus;
    private int noseOcclusionStatus;
    private int mouthOcclusionStatus;

    public boolean isOcclusion() {
        return browOcclusionStatus == 2 || eyeOcclusionStatus == 2
                || noseOcclusionStatus == 2 || mouthOcclusionStatus == 2;
    }

    public int getBrowOcclusionStatus() {
        return browOcclusionStatus;
    }

    public int getEyeOcclusionStatus() {
        return eyeOcclusionStatus;
    }

    public int getNoseOcclusionStatus() {
        return noseOcclusionStatus;
    }

    public int getMouthOcclusionStatus() {
        return mouthOcclusionStatus;
    }
}
