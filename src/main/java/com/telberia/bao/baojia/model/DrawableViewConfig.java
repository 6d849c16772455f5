/*
 * Mutable settings bean with no checks. Every field starts at Java's default (0, 0f or false)
 * until its setter runs, so an unset field reads as zero. Each getter returns exactly what its
 * setter last stored.
 */
package com.telberia.bao.baojia.model;

/**
 * 手写画板（DrawableView）的设置：笔的颜色和粗细、画布大小、缩放范围、是否画出画布边界。
 */
public class DrawableViewConfig {

    private int strokeColor;
    /**
     * A float, so fractional stroke widths such as 1.5 are kept.
     */
    private float strokeWidth;
    private boolean showCanvasBounds;
    /**
     * The two zoom bounds are stored independently; nothing here keeps minZoom at or below
     * maxZoom.
     */
    private float minZoom;
    private float maxZoom;
    /**
     * Whole numbers only; a zero or negative size is accepted as it is.
     */
    private int canvasWidth;
    private int canvasHeight;

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public boolean isShowCanvasBounds() {
        return showCanvasBounds;
    }

    public void setShowCanvasBounds(boolean showCanvasBounds) {
        this.showCanvasBounds = showCanvasBounds;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }
}
