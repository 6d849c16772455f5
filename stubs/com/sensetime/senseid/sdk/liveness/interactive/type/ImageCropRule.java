// Stand-in for the SenseID liveness SDK's ImageCropRule (com.sensetime.senseid.sdk): how the
// face crop is cut (scale of the face box, offsets, whether to crop).
package com.sensetime.senseid.sdk.liveness.interactive.type;

public class ImageCropRule {

    private final float widthScale;
    private final float heightScale;
    private int offsetX;
    private int offsetY;
    private boolean crop;

    public ImageCropRule(float widthScale, float heightScale) {
        this.widthScale = widthScale;
        this.heightScale = heightScale;
    }

    public ImageCropRule setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public ImageCropRule setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public ImageCropRule setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }
}
