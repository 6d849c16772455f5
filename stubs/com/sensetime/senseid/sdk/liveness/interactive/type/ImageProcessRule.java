// Stand-in for the SenseID liveness SDK's ImageProcessRule (com.sensetime.senseid.sdk): the
// image processing settings, built with Configure.
package com.sensetime.senseid.sdk.liveness.interactive.type;

public class ImageProcessRule {

    private final ImageCropRule imageCropRule;

    private ImageProcessRule(ImageCropRule imageCropRule) {
        this.imageCropRule = imageCropRule;
    }

    public static class Configure {

        private ImageCropRule imageCropRule;

        public Configure setImageCropRule(ImageCropRule imageCropRule) {
            this.imageCropRule = imageCropRule;
            return this;
        }

        public ImageProcessRule build() {
            return new ImageProcessRule(imageCropRule);
        }
    }
}
