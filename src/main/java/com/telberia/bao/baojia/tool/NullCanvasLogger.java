/*
 * A CanvasLogger whose log method ignores its arguments and does nothing.
 */
package com.telberia.bao.baojia.tool;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.telberia.bao.baojia.util.CanvasLogger;

public class NullCanvasLogger implements CanvasLogger {

    @Override
    public void log(Canvas canvas, RectF canvasRect, RectF viewPort, float sampSize) {
    }

}
