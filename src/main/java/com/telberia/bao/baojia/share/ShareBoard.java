/*
 * Shows a bottom-sheet dialog that lists share platforms in a four-column grid, with a title above
 * and a cancel row below. Callers add SnsPlatform entries, set a listener, then call show. The
 * dialog is built on the first show from the platforms added so far, and later shows reuse it.
 * Tapping a platform dismisses the dialog and passes that platform and its mPlatform name to the
 * listener; cancel or a touch outside only dismisses it.
 */
package com.telberia.bao.baojia.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom board of share platforms. A tap closes it and hands the platform to the listener.
 */
public class ShareBoard {
    private static final int COLUMNS = 4;

    private final Activity mActivity;
    /**
     * Read only when the dialog is first built, so platforms added after the first show do not
     * appear.
     */
    private final List<SnsPlatform> mPlatforms = new ArrayList<>();
    /**
     * May stay null; a tap then only closes the board.
     */
    private ShareBoardlistener mListener;
    /**
     * Built lazily by show and kept for later shows.
     */
    private Dialog mDialog;

    public ShareBoard(Activity activity) {
        mActivity = activity;
    }

    /**
     * Fills a new SnsPlatform from the given values without checking any of them.
     */
    public static SnsPlatform createSnsPlatform(String showWord, String platform, String icon, String grayIcon, int index) {
        SnsPlatform snsPlatform = new SnsPlatform();
        snsPlatform.mShowWord = showWord;
        snsPlatform.mPlatform = platform;
        snsPlatform.mIcon = icon;
        snsPlatform.mGrayIcon = grayIcon;
        snsPlatform.mIndex = index;
        return snsPlatform;
    }

    public void addPlatform(SnsPlatform snsPlatform) {
        mPlatforms.add(snsPlatform);
    }

    public void setShareboardclickCallback(ShareBoardlistener listener) {
        mListener = listener;
    }

    public void show() {
        // A finishing activity cannot host a new dialog window, so show returns without building
        // or showing anything.
        if (mActivity.isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = createDialog();
        }
        mDialog.show();
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(mActivity);
        title.setText("分享到");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(Color.DKGRAY);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, dp(14), 0, dp(6));
        content.addView(title);

        GridLayout grid = new GridLayout(mActivity);
        grid.setColumnCount(COLUMNS);
        grid.setPadding(dp(8), dp(8), dp(8), dp(8));
        // Screen width less the grid's 8dp padding on both sides, split over four columns; e.g.
        // 1080px wide at density 3 gives (1080 - 48) / 4 = 258px per cell.
        int cellWidth = (mActivity.getResources().getDisplayMetrics().widthPixels - dp(16)) / COLUMNS;
        for (final SnsPlatform snsPlatform : mPlatforms) {
            TextView item = new TextView(mActivity);
            item.setText(label(snsPlatform));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, dp(10), 0, dp(10));
            Drawable icon = icon(snsPlatform);
            if (icon != null) {
                // A drawable needs bounds before setCompoundDrawables can draw it; a 48dp square
                // sits above the label.
                icon.setBounds(0, 0, dp(48), dp(48));
                item.setCompoundDrawables(null, icon, null, null);
                item.setCompoundDrawablePadding(dp(6));
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the board is already closed when the listener runs.
                    mDialog.dismiss();
                    if (mListener != null) {
                        mListener.onclick(snsPlatform, snsPlatform.mPlatform);
                    }
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = cellWidth;
            grid.addView(item, params);
        }
        content.addView(grid);

        TextView cancel = new TextView(mActivity);
        cancel.setText("取消");
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setTextColor(Color.BLACK);
        cancel.setGravity(Gravity.CENTER);
        cancel.setBackgroundColor(Color.parseColor("#F2F2F2"));
        cancel.setPadding(0, dp(14), 0, dp(14));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        content.addView(cancel);

        dialog.setContentView(content);
        // A touch outside the board cancels it, the same as the cancel row.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background, bottom gravity and full width make the board sit flush
            // along the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
        return dialog;
    }

    // mShowWord names a string resource; a name without one is shown as it is
    private String label(SnsPlatform snsPlatform) {
        // A null mShowWord is treated as empty text, so the lookup never gets a null name.
        String showWord = snsPlatform.mShowWord == null ? "" : snsPlatform.mShowWord;
        int id = mActivity.getResources().getIdentifier(showWord, "string", mActivity.getPackageName());
        return id != 0 ? mActivity.getString(id) : showWord;
    }

    private Drawable icon(SnsPlatform snsPlatform) {
        // A missing or empty icon name skips the lookup and gives a text-only cell.
        if (snsPlatform.mIcon == null || snsPlatform.mIcon.length() == 0) {
            return null;
        }
        int id = mActivity.getResources().getIdentifier(snsPlatform.mIcon, "drawable", mActivity.getPackageName());
        // An unknown name gives id 0, so the cell gets no icon instead of an exception.
        return id != 0 ? mActivity.getResources().getDrawable(id, mActivity.getTheme()) : null;
    }

    private int dp(int value) {
        // Rounds dp to the nearest pixel; e.g. 14dp at density 2.75 gives 38.5 + 0.5 = 39px.
        return (int) (value * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
