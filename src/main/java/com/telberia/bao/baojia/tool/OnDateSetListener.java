/*
 * Callback given the DateScrollerDialog and a time value in milliseconds.
 */
package com.telberia.bao.baojia.tool;

import com.telberia.bao.baojia.view.DateScrollerDialog;

public interface OnDateSetListener {
    void onDateSet(DateScrollerDialog dialog, long millis);
}
