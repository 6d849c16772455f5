/*
 * Dialog pinned to the bottom of the screen, with a full-width vertical container that subclasses
 * fill through getContentlLayout. Construction runs the Dialog setup first, then the private
 * dialogInit, then the public no-argument dialogInit hook.
 */
package com.telberia.bao.baojia.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.util.DimenUtils;

public class BottomDialog extends Dialog implements View.OnClickListener {
    private LinearLayout mContentLayout;

    public BottomDialog(Context context) {
        super(context);
        dialogInit(context);
    }

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        dialogInit(context);
    }

    /**
     * Dialog's constructor has already sized the window to 0.86 of its width; this sets the width
     * to the full window width, anchors the window at the bottom and uses the slide animation
     * style.
     */
    private void dialogInit(Context context) {
        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout.setBackgroundColor(0xfff6f6f6);
        // Dialog's setContentView override appends this container to the base vertical container
        // rather than replacing it.
        setContentView(mContentLayout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = DimenUtils.getWindowWidth(getWindow());
        layoutParams.windowAnimations = R.style.BottomWindowAnimation;
        // Runs after the container and window attributes exist, so an overriding subclass can add
        // views to getContentlLayout here.
        dialogInit();
    }
    public void dialogInit() {

    }

    public LinearLayout getContentlLayout() {
        return mContentLayout;
    }

    public void show(View view) {
        show();
    }
}
