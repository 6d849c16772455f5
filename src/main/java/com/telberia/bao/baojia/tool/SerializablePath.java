package com.telberia.bao.baojia.tool;

import android.graphics.Path;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A stroke that survives saving: the touch points are kept next to the Path, with the stroke's
 * colour and width, and after restore the Path is rebuilt from them.
 */
public class SerializablePath extends Path implements Serializable {

    private static final long serialVersionUID = 1L;

    // 每个点为 {x, y}
    private ArrayList<float[]> pathPoints = new ArrayList<>();
    private int color;
    private float width;

    public void addPathPoints(float[] points) {
        pathPoints.add(points);
    }

    /**
     * Rebuilds the Path from the kept points, smoothing each step with a quadratic curve through
     * the midpoint of two neighbouring points.
     */
    public void loadPathPointsAsQuadTo() {
        if (pathPoints.isEmpty()) {
            return;
        }
        float[] first = pathPoints.get(0);
        moveTo(first[0], first[1]);
        for (int i = 1; i < pathPoints.size(); i++) {
            float[] prev = pathPoints.get(i - 1);
            float[] point = pathPoints.get(i);
            quadTo(prev[0], prev[1], (prev[0] + point[0]) / 2, (prev[1] + point[1]) / 2);
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
