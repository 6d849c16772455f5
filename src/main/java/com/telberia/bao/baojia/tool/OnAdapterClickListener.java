/*
 * Callback given the clicked view and an associated value of type T.
 */
package com.telberia.bao.baojia.tool;

import android.view.View;

public interface OnAdapterClickListener<T> {

	public void onAdapterClick(View view, T adapter);

}
