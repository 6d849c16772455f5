package com.telberia.bao.baojia.tool;

import android.graphics.RectF;

/**
 * Notified when a scroller's canvas bounds or visible viewport change.
 */
public interface ScrollerListener {

	/**
	 * Called when the canvas size changed.
	 * 
	 * @param canvasRect the current canvas rect
	 */
	public void onCanvasChanged(RectF canvasRect);

	/**
	 * Called when the location of viewport changed.
	 * 
	 * @param viewPort the current viewport
	 */
	public void onViewPortChange(RectF viewPort);

}
