/*
 * Builds an action-sheet style menu and shows it in a DialogUtil window, at the bottom by default;
 * the menu has an optional message, one row per title and an optional cancel row. A caller
 * constructs it with an Activity, may call setSelect, then calls one of the createDialog
 * overloads, then show. createDialog only inflates the view and stores it in main; show wraps that
 * view in a fresh DialogUtil, which is held until dismiss. A tap on a row or on the cancel row
 * dismisses first, then runs any row callback.
 */
package com.telberia.bao.baojia.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telberia.bao.baojia.R;

public class BottomDialog {
    /**
     * Read only when show creates the DialogUtil, so changing it afterwards does not affect a
     * dialog already on screen.
     */
    private boolean canselAble = true;
    private Activity activity;
    private DialogUtil dialogUtil;
    private View main;
    /**
     * Index of the row drawn in the theme colour; the constructor's -1 highlights none. The colour
     * is applied while rows are inflated, so setSelect must come before createDialog.
     */
    private int select;

    public BottomDialog(Activity activity) {
        this.activity = activity;
        select = -1;
    }

    /**
     * Rows map to onClick by index, so onClick needs at least titles.length entries, or a tap on a
     * later row throws ArrayIndexOutOfBoundsException. A null entry only dismisses. A null or
     * empty message hides the message view, and cancel false hides the cancel row.
     */
    public BottomDialog createDialog(String message, String[] titles, final View.OnClickListener[] onClick, boolean cancel) {
        View root = View.inflate(activity, R.layout.bottom_dialog_main, null);
        TextView me = (TextView) root.findViewById(R.id.message);
        if (message == null || message.length() == 0) me.setVisibility(View.GONE);
        else me.setText(message);
        View vc = root.findViewById(R.id.cancel);
        if (cancel) vc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        else vc.setVisibility(View.GONE);
        LinearLayout lc = (LinearLayout) root.findViewById(R.id.add);
        lc.removeAllViews();
        if (titles != null && titles.length > 0) {
            for (int i = 0; i < titles.length; i++) {
                View v = View.inflate(activity, R.layout.bottom_dialog_item, null);
                TextView tv = (TextView) v.findViewById(R.id.text);
                tv.setText(titles[i]);
                if (i == select) tv.setTextColor(ContextCompat.getColor(activity,R.color.theme));
                // The row index is stored on the tag so the listener can find its callback, e.g.
                // tag 2 picks onClick[2].
                tv.setTag(i);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int s = (int) v.getTag();
                        dismiss();
                        if (onClick[s] != null) onClick[s].onClick(v);
                    }
                });
                lc.addView(v);
            }
        }
        this.main = root;
        return this;
    }

    /**
     * Uses the same layout as the array overload, but one OnItemClick receives every tap along
     * with the row index. onClick must be non-null whenever titles are given, since it is called
     * without a check.
     */
    public BottomDialog createDialog(String message, String[] titles, final OnItemClick onClick, boolean cancel) {
        View root = View.inflate(activity, R.layout.bottom_dialog_main, null);
        TextView me = (TextView) root.findViewById(R.id.message);
        if (message == null || message.length() == 0) me.setVisibility(View.GONE);
        else me.setText(message);
        View vc = root.findViewById(R.id.cancel);
        if (cancel) vc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        else vc.setVisibility(View.GONE);
        LinearLayout lc = (LinearLayout) root.findViewById(R.id.add);
        lc.removeAllViews();
        if (titles != null && titles.length > 0) {
            for (int i = 0; i < titles.length; i++) {
                View v = View.inflate(activity, R.layout.bottom_dialog_item, null);
                TextView tv = (TextView) v.findViewById(R.id.text);
                tv.setText(titles[i]);
                if (i == select) tv.setTextColor(ContextCompat.getColor(activity,R.color.theme));
                tv.setTag(i);
                lc.addView(v);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        int s = (int) v.getTag();
                        onClick.onItemClick(v, s);
                    }
                });
            }
        }
        this.main = root;
        return this;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void show(DialogUtil.Type type) {
        initMenu(main, type);
    }

    public void show() {
        initMenu(main, DialogUtil.Type.Bottom);
    }

    /**
     * Clearing the field makes a second dismiss, or one before show, a no-op.
     */
    public void dismiss() {
        if (dialogUtil != null) dialogUtil.dismiss();
        dialogUtil = null;
    }

    public BottomDialog setOutsideTouchable(boolean cancel) {
        this.canselAble = cancel;
        return this;
    }

    /**
     * The stored view may still be attached to an earlier dialog's window, and a view can have
     * only one parent, so it is detached before the new DialogUtil adds it.
     */
    public void initMenu(View contentView, DialogUtil.Type position) {
        // Every show builds a new DialogUtil, cancelable by back press and by an outside touch
        // unless setOutsideTouchable(false) was called.
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialogUtil = new DialogUtil(activity, contentView, position, canselAble);
        dialogUtil.show();
    }

    public interface OnItemClick {
        void onItemClick(View v, int position);
    }
}
