package com.telberia.bao.baojia.util;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Reports the drawing state of the handwriting view onto its canvas (DebugCanvasLogger) or
 * nowhere (NullCanvasLogger).
 */
public interface CanvasLogger {

    void log(Canvas canvas, RectF canvasRect, RectF viewPort, float sampSize);
}
