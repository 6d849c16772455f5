package com.telberia.bao.baojia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮。A CompoundButton, so screens use setChecked, isChecked and
 * CompoundButton.OnCheckedChangeListener on it.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
