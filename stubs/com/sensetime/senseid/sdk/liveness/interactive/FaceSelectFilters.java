// Stand-in for the SenseID liveness SDK's FaceSelectFilters (com.sensetime.senseid.sdk): which
// frames may be picked (eye-open filter and its threshold), built with Builder.
package com.sensetime.senseid.sdk.liveness.interactive;

public class FaceSelectFilters {

    private final boolean eyeEnable;
    private final float eyeThreshold;

    private FaceSelectFilters(boolean eyeEnable, float eyeThreshold) {
        this.eyeEnable = eyeEnable;
        this.eyeThreshold = eyeThreshold;
    }

    public static class Builder {

        private boolean eyeEnable;
        private float eyeThreshold;

        public Builder setEyeEnable(boolean eyeEnable, float eyeThreshold) {
            this.eyeEnable = eyeEnable;
            this.eyeThreshold = eyeThreshold;
            return this;
        }

        public FaceSelectFilters build() {
            return new FaceSelectFilters(eyeEnable, eyeThreshold);
        }
    }
}
