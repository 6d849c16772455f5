/*
 * Public-field holder for one dialog entry. Unset object fields stay null and resouceId stays 0.
 */
package com.telberia.bao.baojia.model;

import android.graphics.drawable.Drawable;
import android.view.View;

public class DialogItem {
    public CharSequence text;
    public int resouceId;
    public Drawable drawable;
    public View.OnClickListener listener;
}
