/*
 * Base dialog whose themed window holds one vertical container. setTitle, setContent,
 * setContentView and setButton each append to that container, so the order of calls sets the
 * top-to-bottom layout. Button clicks are routed by view id: cancel goes to onCancel and confirm
 * goes to onConfirm. Each of these dismisses the dialog and then calls the empty afterCancel or
 * afterConfirm hook that subclasses override.
 */
package com.telberia.bao.baojia.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.DimenUtils;

public class Dialog extends android.app.Dialog implements View.OnClickListener {
    private LinearLayout contentView;

    public Dialog(Context context) {
        // Uses the theme resolved from the dialogStyle attribute and, through the constructor
        // chain, a width ratio of 0.86.
        this(context, AndroidUtils.getDialogTheme(context, R.attr.dialogStyle));
    }

    public Dialog(Context context, int themeResId) {
        this(context, themeResId, 0.86F);
    }

    public Dialog(Context context, float widthRatio) {
        this(context, AndroidUtils.getDialogTheme(context, R.attr.dialogStyle), widthRatio);
    }

    public Dialog(Context context, int themeResId, float widthRatio) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        super.setContentView(contentView);
        // A ratio of zero or below keeps the width from the theme instead of resizing the window.
        if (widthRatio > 0) {
            adjustDialogWidth(widthRatio);
        }
    }

    /**
     * The width is a truncated fraction of the window width; for example, a 1080 px window with
     * 0.86 gives 928 px (928.8 truncated).
     */
    public void adjustDialogWidth(float width) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (DimenUtils.getWindowWidth(window) * width);
        window.setAttributes(layoutParams);
    }


    public void setTitle(String text) {
        if (text != null) {
            setContentView(R.layout.dialog_title);
            // The title layout just inflated is the container's last child, because setContentView
            // appends. The title view is therefore looked up inside that child, not across the
            // whole dialog, where an earlier title could match the same id first.
            View added = contentView.getChildAt(contentView.getChildCount() - 1);
            TextView titleView = (TextView) added.findViewById(R.id.dialog_title);
            titleView.setText(text);
        }
    }

    /**
     * Adds a title-and-content block only when both strings are non-null; the content text view in
     * that layout is hidden until this call makes it visible.
     */
    public void setContent(String text, String content) {
        if (text != null && content != null) {
            setContentView(R.layout.dialog_title);
            View added = this.contentView.getChildAt(this.contentView.getChildCount() - 1);
            TextView titleView = (TextView) added.findViewById(R.id.dialog_title);
            // This local variable shadows the container field, which is why the container is
            // reached through this.contentView above.
            TextView contentView = (TextView) added.findViewById(R.id.dialog_content);
            contentView.setVisibility(View.VISIBLE);
            titleView.setText(text);
            contentView.setText(content);
        }
    }

    /**
     * Both setContentView overrides append to the container instead of replacing the dialog
     * content, so each call stacks a new block below the earlier ones.
     */
    @Override
    public void setContentView(int layoutResID) {
        getLayoutInflater().inflate(layoutResID, contentView);
    }

    @Override
    public void setContentView(View view) {
        contentView.addView(view);
    }

    public Dialog setButton(String text) {
        Button button = new Button(getContext(), null, R.attr.dialogButtonStyle);
        button.setId(R.id.dialog_button_confirm);
        button.setText(text);
        button.setOnClickListener(this);
        contentView.addView(button);
        return this;
    }

    /**
     * The left button is cancel and the right is confirm; each has zero width and weight 1, so the
     * two split the row evenly.
     */
    public Dialog setButton(String leftText, String rightText) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        Button leftButton = new Button(getContext(), null, R.attr.dialogButtonLeftStyle);
        leftButton.setId(R.id.dialog_button_cancel);
        leftButton.setText(leftText);
        leftButton.setOnClickListener(this);
        linearLayout.addView(leftButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button rightButton = new Button(getContext(), null, R.attr.dialogButtonRightStyle);
        rightButton.setId(R.id.dialog_button_confirm);
        rightButton.setText(rightText);
        rightButton.setOnClickListener(this);
        linearLayout.addView(rightButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        contentView.addView(linearLayout);
        return this;
    }

    public Dialog setDefaultButton() {
        setButton("取消", "确定");
        return this;
    }

    /**
     * Neither an outside touch nor the back key can close the dialog; it closes only through its
     * buttons or a dismiss call in code.
     */
    public void showStable() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_button_cancel) {
            onCancel();
        } else if (v.getId() == R.id.dialog_button_confirm) {
            onConfirm();
        }
    }

    public void onConfirm() {
        dismiss();
        afterConfirm();
    }

    public void onCancel() {
        dismiss();
        afterCancel();
    }

    public void afterConfirm() {

    }

    public void afterCancel() {

    }
}
