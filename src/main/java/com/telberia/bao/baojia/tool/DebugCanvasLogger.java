package com.telberia.bao.baojia.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telberia.bao.baojia.util.CanvasLogger;

// Debug implementation of CanvasLogger that can draw text lines onto a canvas.
public class DebugCanvasLogger implements CanvasLogger {
  // Paint used to print all the text.
  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG);
  // Line spacing of the text.
  private final int lineHeight = 30;

  // Creates a new DebugCanvasLogger, setting the paint's text size.
  public DebugCanvasLogger() {
    // Text size 25 stays below lineHeight 30, so lines drawn by logLine at consecutive ranks do
    // not overlap.
    paint.setTextSize(25);
  }

  // Returns an String description of a RectF like the one produced by RectF.toString in the
  // Android libraries, but without the "RectF(" at the beginning.
  private static String toShortString(RectF r) {
    return  "[" + r.left + "," + r.top + "][" + r.right + "," + r.bottom + "] " +
      "B[" + r.width() + "," + r.height() + "]";
  }

  // Logs a line of text onto the passed in canvas at the specified space.
  private void logLine(Canvas canvas, String line, int rank) {
    // The y value is the text baseline, so rank 1 draws at y=30; rank 0 puts the baseline at y=0
    // and the text above the top edge.
    canvas.drawText(line, 5, rank * lineHeight, paint);
  }

  // Does nothing.
  @Override
  public void log(Canvas canvas, RectF output, RectF frame, float max) {
  }
}
