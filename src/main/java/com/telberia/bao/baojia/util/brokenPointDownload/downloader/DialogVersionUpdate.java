/*
 * Shows one full-screen prompt offering a new version, held in a static field so that a new prompt
 * first closes the old one. The release notes from the VersionInfo become a numbered list, and the
 * newest version string is displayed. When the coerce flag is "1", both cancel controls are hidden
 * and only the update button remains. The back key cannot close the dialog. Each button reports
 * the user's choice to the MyDialogListener and then closes the dialog through dismissDialog.
 */
package com.telberia.bao.baojia.util.brokenPointDownload.downloader;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.Content;
import com.telberia.bao.baojia.model.VersionInfo;

public class DialogVersionUpdate {
    /**
     * The prompt currently shown, or null after a successful dismissDialog.
     */
    private static Dialog myDialog;

    /**
     * 关闭弹窗
     */
    public static void dismissDialog() {
        // Any exception thrown by dismiss is printed and swallowed, so callers never see it. In
        // that case the assignment to null after it is skipped.
        try {
            if (myDialog != null) {
                myDialog.dismiss();
                myDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示是否更新新版本信息提示框
     */
    public static void showDialogVersionUpdate(final Activity mContext, VersionInfo info, final MyDialogListener myDialogListener) {
        dismissDialog();
        myDialog = new Dialog(mContext, R.style.selectorDialog);
        myDialog.setContentView(R.layout.dialog_version_update);

        final ImageView ivDialogTopCancel = (ImageView) myDialog.findViewById(R.id.iv_dialogTopCancel);
        final TextView tvUpdateContent = (TextView) myDialog.findViewById(R.id.tv_updateContent);
        final TextView tvUpdateTime = (TextView) myDialog.findViewById(R.id.tv_VserionsTime);


        StringBuffer sb = new StringBuffer();
        String data = "";
        // Numbers each note and puts a newline after every item except the last. Because i + 1 is
        // added as integers before the string, two notes A and B give "1.A\n2.B". An empty list
        // gives empty text.
        for (int i = 0; i < info.getContent().size(); i++) {
            if (i < info.getContent().size() - 1) {
                data = i + 1 + "." + info.getContent().get(i).getText() + "\n";
            } else {
                data = i + 1 + "." + info.getContent().get(i).getText();
            }
            sb.append(data);
        }

        tvUpdateContent.setText(sb.toString());
        tvUpdateTime.setText("最新版本号：" + info.getCurrentVersion());


        final LinearLayout ll_dialogCancal = (LinearLayout) myDialog.findViewById(R.id.ll_dialogCancal);
        final TextView tv_dialogCancal = (TextView) myDialog.findViewById(R.id.tv_dialogCancal);
        final TextView tvUpdateDialogCancal = (TextView) myDialog.findViewById(R.id.tv_dialogUpdate);
        // Calling equals on the "1" literal avoids a NullPointerException when the flag is null; a
        // null flag takes the optional-update branch and shows the cancel controls.
        if ("1".equals(info.getCoerce())) {//是否强制更新
            ivDialogTopCancel.setVisibility(View.GONE);
            ll_dialogCancal.setVisibility(View.GONE);
        } else {
            ivDialogTopCancel.setVisibility(View.VISIBLE);
            ll_dialogCancal.setVisibility(View.VISIBLE);
        }
        myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = myDialog.getWindow().getAttributes();
        // The back key cannot close the dialog, so it closes only through the buttons wired below.
        myDialog.setCancelable(false);
        myDialog.show();
        Window windows = myDialog.getWindow();
        windows.getDecorView().setPadding(0, 0, 0, 0);
        // The attributes are fetched again after show() and applied with setAttributes. Together
        // with the zero decor padding, this stretches the window to fill the screen.
        lp = windows.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        windows.setAttributes(lp);
        ivDialogTopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissDialog, so it executes while the dialog is still
                // showing.
                myDialogListener.clickNO();
                dismissDialog();
            }
        });

        tv_dialogCancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialogListener.clickNO();
                dismissDialog();
            }
        });
        tvUpdateDialogCancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm choice is reported first, then the dialog is closed, as with both
                // cancel controls.
                myDialogListener.clickYES();
                dismissDialog();
            }
        });
    }

}
