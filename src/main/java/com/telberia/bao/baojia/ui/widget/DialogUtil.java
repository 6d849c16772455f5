/*
 * A Dialog subclass that shows a given view in a window placed at the top, centre or bottom of the
 * screen. The constructor only stores the view, the position and the cancel flag; onCreate applies
 * them once the dialog is created, so show must be called for any of them to take effect.
 */
package com.telberia.bao.baojia.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telberia.bao.baojia.R;

public class DialogUtil extends Dialog {
    private Activity activity;
    private View root;
    private Type type;
    private boolean canselAble;

    public DialogUtil(Activity context, View contentView, Type position,boolean cancel) {
        super(context, R.style.MyDialogTheme);
        this.activity = context;
        this.root=contentView;
        this.type=position;
        this.canselAble=cancel;
    }

    public enum Type {Top, Center, Bottom}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One flag covers both back press and outside touch, so the two cannot differ.
        setCancelable(canselAble);
        setCanceledOnTouchOutside(canselAble);
        setContentView(root);
        // Any type that is not Top or Bottom, null included, falls through to the centred layout.
        if (type==Type.Top) setViewLocationTop();
        else if (type==Type.Bottom) setViewLocation();
        else setViewLocationCenter();
    }
    private void setViewLocationTop(){
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.x = 0;
        attributes.y = 0;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(attributes);
    }
    /**
     * Unlike the other two layouts, this one sets no gravity. y is the screen height in pixels,
     * e.g. 1920 on a 1080x1920 display, and the width fills the screen.
     */
    private void setViewLocation() {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = screenHeight ;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(attributes);
    }

    private void setViewLocationCenter() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        attributes.x = 0;
        attributes.y = 0;
        // 80% of the screen width, truncated, e.g. a screen 1080 px wide gives 864.
        attributes.width = (int) (screenWidth * 0.8f);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(attributes);
    }
}
