/*
 * Popup window shown at the bottom of the screen, full width and as tall as its content, with a 16
 * px shadow strip above a grey vertical content area. Subclasses add their views through
 * getContentlLayout. The title constructor first inflates a title bar whose submit control routes
 * through onClick to onSubmit, which dismisses the window unless it is overridden.
 */
package com.telberia.bao.baojia.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telberia.bao.baojia.R;

public abstract class BottomWindow extends PopupWindow implements View.OnClickListener {
    private TextView mTitleView;
    private LinearLayout mContentLayout;

    public BottomWindow(Context context) {
        super(context);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.BottomWindowAnimation);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View shadowView = new View(context);
        shadowView.setBackgroundResource(R.drawable.img_bottom_window_shadow);
        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout.setBackgroundColor(0xfff6f6f6);
        LinearLayout shadowLayout = new LinearLayout(context);
        shadowLayout.setOrientation(LinearLayout.VERTICAL);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the shadow spans the width at a fixed 16
        // px height and the content area grows with its children.
        shadowLayout.addView(shadowView, new LinearLayout.LayoutParams(-1, 16));
        shadowLayout.addView(mContentLayout, new LinearLayout.LayoutParams(-1, -2));
        setContentView(shadowLayout);
        setWidth(-1);
        setHeight(-2);
    }

    public BottomWindow(Context context, String title) {
        this(context);
        // Inflated before any subclass content, so the title bar sits at the top of the content
        // area.
        LayoutInflater.from(context).inflate(R.layout.view_bottom_window_title, mContentLayout);
        mTitleView = (TextView) mContentLayout.findViewById(R.id.bottom_window_title);
        mContentLayout.findViewById(R.id.bottom_window_submit).setOnClickListener(this);
        mTitleView.setText(title);
    }


    /**
     * Has no effect when the window was built without a title, because mTitleView stays null.
     */
    public void setTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public LinearLayout getContentlLayout() {
        return mContentLayout;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_window_submit) {
            onSubmit();
        }
    }

    public void show(View view) {
        // Shows the popup at the bottom of the window that holds the given view, with no x or y
        // offset.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void onSubmit() {
        dismiss();
    }
}
