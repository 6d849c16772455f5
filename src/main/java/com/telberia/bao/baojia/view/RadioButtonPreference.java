/*
 * Adds a radio button as a child of the Preference row and lets a click on the row toggle it, with
 * change callbacks going straight to the radio button's own listener.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.telberia.bao.baojia.R;

public class RadioButtonPreference extends Preference implements View.OnClickListener {
    private RadioButton mRadioButton;

    public RadioButtonPreference(Context context) {
        this(context, null);
    }

    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadioButton = new RadioButton(context);
        // Only the right padding is halved, so 10 px becomes 5, which tightens the gap beside the
        // button.
        mRadioButton.setPadding(mRadioButton.getPaddingLeft(), mRadioButton.getPaddingTop(),
                mRadioButton.getPaddingRight() >> 1, mRadioButton.getPaddingBottom());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.spacing_small);
        addView(mRadioButton, layoutParams);
        setOnClickListener(this);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mRadioButton.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Unlike a tap on a plain radio button, a row click flips the state both ways, so it can
        // also clear the check.
        setChecked(!mRadioButton.isChecked());
    }

    public RadioButton getRadioButton() {
        return mRadioButton;
    }

    public void setChecked(boolean isChecked) {
        // A real state change fires the listener set through setOnCheckedChangeListener.
        mRadioButton.setChecked(isChecked);
    }
}
