/*
 * Adds a checkbox to a Preference row and makes a click on the row flip it. The listener set
 * through setOnCheckedChangeListener sits on the CheckBox itself, so it hears changes from row
 * clicks, from setChecked and from taps on the box.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.telberia.bao.baojia.R;

/**
 * 带复选框的设置列表项控件
 */
public class CheckBoxPreference extends Preference implements View.OnClickListener {

	/** 复选框控件 */
	private CheckBox mCheckBox;

	public CheckBoxPreference( Context context) {
		this(context, null);
	}

	public CheckBoxPreference( Context context,  AttributeSet attrs) {
		super(context, attrs);
		mCheckBox = new CheckBox(context);
		// Halves only the right padding, so 10 px becomes 5, while the left, top and bottom
		// padding stay unchanged.
		mCheckBox.setPadding(mCheckBox.getPaddingLeft(), mCheckBox.getPaddingTop(), mCheckBox.getPaddingRight() >> 1,
				mCheckBox.getPaddingBottom());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = getResources().getDimensionPixelSize(R.dimen.spacing_small);
		addView(mCheckBox, params);
		setOnClickListener(this);
	}

	public void setOnCheckedChangeListener( CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		mCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	@Override
	public void onClick( View v) {
		// Toggles from the box's current state, so repeated row clicks alternate between checked
		// and unchecked.
		setChecked(!mCheckBox.isChecked());
	}

	public CheckBox getCheckBox() {
		return mCheckBox;
	}

	public void setChecked( boolean checked) {
		mCheckBox.setChecked(checked);
	}

}
