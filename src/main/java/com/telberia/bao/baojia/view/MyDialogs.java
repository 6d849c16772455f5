/*
 * Shows app dialogs from static helpers, keeping at most one custom dialog in myDialog, one
 * download bar in mProgressDialog and one loading spinner in customProgressDialog. Each show
 * method dismisses what its field holds before creating a replacement, so a second call never
 * leaves an untracked window behind. The custom dialogs share one window setup, sized to the
 * display, and are closed only through their controls, which call dismissDialog. The download bar
 * follows the order showDialogDownload, then the max and progress setters, then
 * dismissProgressDialog.
 */
package com.telberia.bao.baojia.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.ui.AutonymAuthenticationActivity;

public class MyDialogs {
    /**
     * The one custom dialog the show methods track; every control in them ends by calling
     * dismissDialog, which clears this field again.
     */
    private static Dialog myDialog;
    /**
     * Download progress dialog, held in its own field so it is tracked apart from myDialog;
     * cleared by dismissProgressDialog or by its own cancel listener.
     */
    public static ProgressDialog mProgressDialog;
    private static final int MAX_PROGRESS = 100;

    private static AlertDialog.Builder builder;

    /**
     * Dismisses and forgets the tracked custom dialog, and does nothing when none is held. If
     * dismiss throws, the exception is only printed and myDialog keeps its reference.
     */
    public static void dismissDialog() {
        try {
            if (null != myDialog) {
                myDialog.dismiss();
                myDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows content with a confirm area (ll_Sure) and a confirm text (tv_Sure), and both only
     * dismiss. The activity supplies the theme context and the display size.
     */
    public static void showDialogYes(final Activity activity, String content) {
        MyDialogs.dismissDialog();
        myDialog = new Dialog(activity, R.style.draw_dialog);
        myDialog.setContentView(R.layout.dialog_yes);

        TextView tv_Content = (TextView) myDialog.findViewById(R.id.tv_Content);
        LinearLayout ll_Sure = (LinearLayout) myDialog.findViewById(R.id.ll_Sure);

        TextView tv_Sure = (TextView) myDialog.findViewById(R.id.tv_Sure);

        tv_Content.setText(content);

        //设置对话框的默认显示位置
        myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        //设置对话框的全屏显示
        Display display = activity.getWindowManager().getDefaultDisplay();
        // lp is the window's own attributes object, so the BOTTOM gravity set below replaces the
        // CENTER set above. Width and height are copied from the display.
        WindowManager.LayoutParams lp = myDialog.getWindow().getAttributes();
        myDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        lp.x = 50;//设置x坐标
        lp.y = 80;//设置y坐标
        lp.gravity = Gravity.BOTTOM;
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        myDialog.getWindow().setAttributes(lp);
        // Not cancelable, so Back does nothing; a control calling dismissDialog is the way out,
        // which keeps myDialog in step with what is on screen.
        myDialog.setCancelable(false);
        myDialog.show();

        // The views were found before show because setContentView has already inflated the layout.
        ll_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogs.dismissDialog();
            }
        });

        tv_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogs.dismissDialog();
            }
        });
    }

    /**
     * Uses the same window setup with the dialog_no_map_tip layout; tapping either closeTip or
     * closeTipView only dismisses.
     */
    public static void showDialogNoMap(final Activity activity, String content) {
        MyDialogs.dismissDialog();
        myDialog = new Dialog(activity, R.style.draw_dialog);
        myDialog.setContentView(R.layout.dialog_no_map_tip);

        TextView closeTip = (TextView) myDialog.findViewById(R.id.closeTip);
        RelativeLayout closeTipView = (RelativeLayout) myDialog.findViewById(R.id.closeTipView);

        //设置对话框的默认显示位置
        myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        //设置对话框的全屏显示
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = myDialog.getWindow().getAttributes();
        myDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        lp.x = 50;//设置x坐标
        lp.y = 80;//设置y坐标
        lp.gravity = Gravity.BOTTOM;
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        myDialog.getWindow().setAttributes(lp);
        myDialog.setCancelable(false);
        myDialog.show();

        closeTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogs.dismissDialog();
            }
        });

        closeTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogs.dismissDialog();
            }
        });
    }
    /**
     * Same layout, window setup and dismiss-only controls as the two-argument showDialogYes.
     */
    public static void showDialogLogin(final Activity activity, String content) {
        MyDialogs.dismissDialog();
        myDialog = new Dialog(activity, R.style.draw_dialog);
        myDialog.setContentView(R.layout.dialog_yes);

        TextView tv_Content = (TextView) myDialog.findViewById(R.id.tv_Content);
        LinearLayout ll_Sure = (LinearLayout) myDialog.findViewById(R.id.ll_Sure);

        TextView tv_Sure = (TextView) myDialog.findViewById(R.id.tv_Sure);

        tv_Content.setText(content);

        //设置对话框的默认显示位置
        myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        //设置对话框的全屏显示
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = myDialog.getWindow().getAttributes();
        myDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        lp.x = 50;//设置x坐标
        lp.y = 80;//设置y坐标
        lp.gravity = Gravity.BOTTOM;
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        myDialog.getWindow().setAttributes(lp);
        myDialog.setCancelable(false);
        myDialog.show();

        ll_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogs.dismissDialog();
            }
        });

        tv_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogs.dismissDialog();
            }
        });
    }
    /**
     * Two-choice dialog: tv_Sure opens AutonymAuthenticationActivity from the given activity and
     * then dismisses, while tv_cancel only dismisses.
     */
    public static void showDialogLoginInvalid(final Activity activity, String content) {
        MyDialogs.dismissDialog();
        myDialog = new Dialog(activity, R.style.draw_dialog);
        myDialog.setContentView(R.layout.dialog_login_invalid);

        TextView tv_Content = (TextView) myDialog.findViewById(R.id.tv_Content);

        TextView tv_Sure = (TextView) myDialog.findViewById(R.id.tv_Sure);
        TextView tv_cancel = (TextView) myDialog.findViewById(R.id.tv_cancel);

        tv_Content.setText(content);

        //设置对话框的默认显示位置
        myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        //设置对话框的全屏显示
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = myDialog.getWindow().getAttributes();
        myDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        lp.x = 50;//设置x坐标
        lp.y = 80;//设置y坐标
        lp.gravity = Gravity.BOTTOM;
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        myDialog.getWindow().setAttributes(lp);
        myDialog.setCancelable(false);
        myDialog.show();

        tv_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                Intent intent = new Intent(activity, AutonymAuthenticationActivity.class);
                // The new screen is started first, then the dialog is dismissed and myDialog
                // cleared.
                activity.startActivity(intent);
                MyDialogs.dismissDialog();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogs.dismissDialog();
            }
        });
    }
    /**
     * Same layout, window setup and dismiss-only controls as the two-argument showDialogYes.
     */
    public static void showDialogRefresh(final Activity activity, String content) {
        MyDialogs.dismissDialog();
        myDialog = new Dialog(activity, R.style.draw_dialog);
        myDialog.setContentView(R.layout.dialog_yes);

        TextView tv_Content = (TextView) myDialog.findViewById(R.id.tv_Content);
        LinearLayout ll_Sure = (LinearLayout) myDialog.findViewById(R.id.ll_Sure);

        TextView tv_Sure = (TextView) myDialog.findViewById(R.id.tv_Sure);

        tv_Content.setText(content);

        //设置对话框的默认显示位置
        myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        //设置对话框的全屏显示
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = myDialog.getWindow().getAttributes();
        myDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        lp.x = 50;//设置x坐标
        lp.y = 80;//设置y坐标
        lp.gravity = Gravity.BOTTOM;
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        myDialog.getWindow().setAttributes(lp);
        myDialog.setCancelable(false);
        myDialog.show();

        ll_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogs.dismissDialog();
            }
        });

        tv_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogs.dismissDialog();
            }
        });
    }

    /**
     * Confirm dialog whose tv_Sure shows text and runs the caller's listener before dismissing;
     * ll_Sure gets no listener here. Unlike the other variants, Back can close it.
     */
    public static void showDialogYes(Activity activity, String content,String text, final View.OnClickListener listener) {
        MyDialogs.dismissDialog();
        myDialog = new Dialog(activity, R.style.draw_dialog);
        myDialog.setContentView(R.layout.dialog_yes);
        // The window background is made transparent only in this variant.
        myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView tv_Content = (TextView) myDialog.findViewById(R.id.tv_Content);
        TextView tv_Sure = (TextView) myDialog.findViewById(R.id.tv_Sure);

        tv_Content.setText(content);
        tv_Sure.setText(text);

        //设置对话框的默认显示位置
        myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        //设置对话框的全屏显示
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = myDialog.getWindow().getAttributes();
        myDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        lp.x = 50;//设置x坐标
        lp.y = 80;//设置y坐标
        lp.gravity = Gravity.BOTTOM;
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        myDialog.getWindow().setAttributes(lp);
        // Back can close this dialog without running the listener. The cancel listener then
        // clears myDialog.
        myDialog.setCancelable(true);
        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Clears the field only if it still points at this dialog, so a newer dialog
                // stored by a later show call is not forgotten.
                if (myDialog == d) {
                    myDialog = null;
                }
            }
        });
        myDialog.show();
        tv_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must not be null, or this click throws before the dialog is dismissed.
                listener.onClick(v);
                MyDialogs.dismissDialog();
            }
        });
    }

    /*显示下载框*/
    public static void showDialogDownload(Activity activity, boolean cancelable) {
        // Closes any earlier download bar first, so the setters below always reach the latest one.
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setTitle("下载提示");
        mProgressDialog.setMessage("请稍后,正在下载新版本...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(cancelable);
        // Needed when cancelable is true, since Back then closes the dialog without
        // dismissProgressDialog; the identity check spares a newer dialog.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (mProgressDialog == d) {
                    mProgressDialog = null;
                }
            }
        });
        mProgressDialog.show();
    }

    /*最大进度*/
    public static void setDialogDownLoadMaxProgress(int kb) {
        // Does nothing before showDialogDownload or after the dialog is gone. Progress shows as
        // current against this max, e.g. 512 of 2048.
        if (null != mProgressDialog) {
            mProgressDialog.setMax(kb);
        }
    }

    /*当前进度*/
    public static void setDialogDownLoadProgress(int kb) {
        if (null != mProgressDialog) {
            mProgressDialog.setProgress(kb);
        }
    }

    /**
     * Dismisses without checking isShowing and always drops the reference.
     */
    public static void dismissProgressDialog() {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Loading spinner tracked apart from myDialog and mProgressDialog; set by startProgressDialog
     * and cleared by stopProgressDialog or its cancel listener.
     */
    public static CustomProgressDialog customProgressDialog;

    /**
     * Any dialog already held in customProgressDialog is dismissed before it is replaced, so only
     * one is tracked at a time. Only an empty msg gets the default text;
     * null is passed through unchanged.
     */
    public static void startProgressDialog(Activity context, String msg, boolean cancelable) {
        stopProgressDialog();
        customProgressDialog = CustomProgressDialog.createDialog(context);
        if ("".equals(msg)) {
            customProgressDialog.setMessage("正在加载中...");
        } else {
            customProgressDialog.setMessage(msg);
        }
        customProgressDialog.setCancelable(cancelable);
        customProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Same identity check as above: a spinner created by a later start call stays
                // tracked.
                if (customProgressDialog == d) {
                    customProgressDialog = null;
                }
            }
        });
        customProgressDialog.show();
    }

    /**
     * 停止dialog
     */
    public static void stopProgressDialog() {
        // Calls dismiss only while the spinner is showing, but clears the field in either case, so
        // a spinner already closed by Back is forgotten too.
        if (null != customProgressDialog) {
            if (customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
            }
            customProgressDialog = null;

        }
    }
}
