/*
 * Builds a centred confirm dialog with an optional title, a message and up to two buttons, and
 * shows it in a DialogUtil window of the Center type. createDialog inflates and stores the view;
 * show passes it to choose, which detaches it from any earlier parent and opens a new DialogUtil
 * with the current cancelable flag. Each button dismisses before running its listener, and
 * showSimpleDialog chains these steps into a one-button notice.
 */
package com.telberia.bao.baojia.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telberia.bao.baojia.R;

public class CenterDialog {
    private Activity activity;
    private DialogUtil dialogUtil;
    private View main;
    private boolean cancelable = true;

    public CenterDialog(Activity activity) {
        this.activity = activity;
        cancelable = true;
    }

    /**
     * menus must be non-null. Length 0 hides both buttons; length 1 shows only the right button,
     * wired to listeners[0]; length 2 or more fills left then right from the first two entries and
     * ignores the rest. cancel only toggles the title view and does not affect cancelability,
     * which setCancelable controls.
     */
    public CenterDialog createDialog(String tips, boolean cancel, String[] menus, final View.OnClickListener[] listeners) {
        View root = View.inflate(activity, R.layout.center_dialog_main, null);
        TextView me = (TextView) root.findViewById(R.id.message);
        TextView ti = (TextView) root.findViewById(R.id.title);
        if (tips == null || tips.length() == 0) me.setVisibility(View.GONE);
        else me.setText(tips);
        ti.setVisibility(cancel ? View.VISIBLE : View.GONE);
        View vl = root.findViewById(R.id.left);
        View vr = root.findViewById(R.id.right);
        if (menus.length == 0) {
            vl.setVisibility(View.GONE);
            vr.setVisibility(View.GONE);
        } else if (menus.length == 1) {
            vl.setVisibility(View.GONE);
            TextView tr = (TextView) vr.findViewById(R.id.text_right);
            tr.setText(menus[0]);
            vr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (null!=listeners[0]) listeners[0].onClick(v);
                }
            });
        } else {
            TextView tl = (TextView) vl.findViewById(R.id.text_left);
            tl.setText(menus[0]);
            vl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (null!=listeners[0]) listeners[0].onClick(v);
                }
            });
            TextView tr = (TextView) vr.findViewById(R.id.text_right);
            tr.setText(menus[1]);
            vr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (null!=listeners[1]) listeners[1].onClick(v);
                }
            });
        }
        this.main = root;
        return this;
    }

    public void show() {
        choose(main);
    }

    public void dismiss() {
        if (dialogUtil != null) dialogUtil.dismiss();
        dialogUtil = null;
    }

    /**
     * Takes effect at the next show, since the flag is copied into each new DialogUtil.
     */
    public void setCancelable(boolean b) {
        this.cancelable = b;
    }

    public void choose(View contentView) {
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialogUtil = new DialogUtil(activity, contentView, DialogUtil.Type.Center, cancelable);
        dialogUtil.show();
    }

    public interface OnItemClick {
        void onItemClick(View v, int position);
    }

    /**
     * Shows one button labelled with R.string.qd and a null listener, so a tap only dismisses; the
     * dialog stays cancelable by back press or an outside touch.
     */
    public static void showSimpleDialog(String message,Activity activity){
        CenterDialog centerDialog=new CenterDialog(activity);
        centerDialog.createDialog(message,false,new String[]{activity.getString(R.string.qd)}
        ,new View.OnClickListener[]{null});
        centerDialog.show();
    }
}
