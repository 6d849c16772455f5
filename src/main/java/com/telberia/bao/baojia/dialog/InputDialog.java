/*
 * Dialog with one text field under an optional title, returning the typed text through
 * afterConfirm. The soft keyboard starts hidden. It is hidden again on any button click and on
 * every dismissal, including back and outside touch, through the dismiss listener the dialog
 * registers on itself.
 */
package com.telberia.bao.baojia.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.util.AndroidUtils;

public class InputDialog extends Dialog implements DialogInterface.OnDismissListener {
    protected EditText mEditText;

    public InputDialog(Context context) {
        this(context, null);
    }

    public InputDialog(Context context, String title) {
        this(context, title, null);
    }

    public InputDialog(Context context, String title, String hint) {
        super(context);
        // setTitle skips a null title, so the one- and two-argument constructors show no title.
        setTitle(title);
        setContentView(R.layout.dialog_input);
        mEditText = (EditText) findViewById(R.id.dialog_input);
        mEditText.setHint(hint);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setOnDismissListener(this);
    }

    public InputDialog setInputType(int inputType) {
        mEditText.setInputType(inputType);
        return this;
    }

    public InputDialog setGravity(int gravity) {
        mEditText.setGravity(gravity);
        return this;
    }

    /**
     * Makes the field multi-line with the given number of lines. A maxLenth of -1 or less leaves
     * the length unlimited; otherwise the length filter replaces any filters already set.
     */
    public InputDialog setMaxLenth(int line, int maxLenth) {
        mEditText.setSingleLine(false);
        mEditText.setLines(line);
        if (maxLenth > -1) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenth)});
        }
        return this;
    }

    public void show(String text) {
        mEditText.setText(text);
        // Places the cursor after the preset text; for "abcd" the selection is at 4.
        if (text != null) {
            mEditText.setSelection(mEditText.getText().toString().length());
        }
        show();
    }

    public EditText getEditText() {
        return mEditText;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        AndroidUtils.hideSoftKeyboard(getContext(), mEditText);
    }

    @Override
    public void onClick(View v) {
        AndroidUtils.hideSoftKeyboard(getContext(), mEditText);
        if (v.getId() == R.id.dialog_button_confirm) {
            onConfirm(mEditText.getText().toString());
        } else {
            onCancel();
        }
    }

    public void onConfirm(String input) {
        dismiss();
        afterConfirm(input);
    }

    public void afterConfirm(String text) {

    }

    /**
     * Overridden only to return InputDialog, so configuration calls can be chained.
     */
    @Override
    public InputDialog setDefaultButton() {
        super.setDefaultButton();
        return this;
    }
}
