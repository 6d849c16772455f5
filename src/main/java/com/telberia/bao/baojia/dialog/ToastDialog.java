/*
 * Shows one reusable dialog either as a non-cancelable loading spinner or as a short message with
 * an optional icon that closes itself. Timed messages post this object as a Runnable on a Handler,
 * and run dismisses the dialog. Every show and loading call, and every cancel, first removes the
 * pending callback, so an old timer cannot close a newer message. As an HttpRequestTask.UiHandler
 * it shows loading when a request starts, an error on failure, and closes on success.
 */
package com.telberia.bao.baojia.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.AndroidUtils;

public class ToastDialog extends android.app.Dialog implements Runnable,
        DialogInterface.OnCancelListener, HttpRequestTask.UiHandler {

    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper, and the
     * dismissal timer runs on that thread.
     */
    private Handler handler;
    private ProgressBar mProgressBar;
    private ImageView mIconView;

    private TextView mInfoView;

    public ToastDialog(Context context) {
        super(context, AndroidUtils
                .getDialogTheme(context, R.attr.toastDialogStyle));

        setContentView(R.layout.dialog_toast);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mIconView = (ImageView) findViewById(R.id.icon);
        mInfoView = (TextView) findViewById(R.id.info);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is 80% of the screen, e.g. 864 px on a 1080 px wide display.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        getWindow().setAttributes(lp);
        setOnCancelListener(this);
        handler = new Handler();
    }

    public void showLoading(String msg) {
        handler.removeCallbacks(this);
        mProgressBar.setVisibility(View.VISIBLE);
        mIconView.setVisibility(View.GONE);
        mInfoView.setText(msg);
        // When the dialog is already visible it switches to the spinner but keeps its earlier
        // cancel settings.
        if (!isShowing()) {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            show();
        }
    }

    public void show(String msg) {
        if (isShowing()) {
            dismiss();
        }
        // Icon id 0 means no icon is shown.
        show(0, msg);
    }

    public void showSuccess(String msg) {
        if (isShowing()) {
            dismiss();
        }
        show(R.drawable.ic_success, msg);
    }

    public void showError(String msg) {
        if (isShowing()) {
            dismiss();
        }
        show(R.drawable.ic_error, msg);
    }

    public void showLoginError(String msg, int time) {
        if (isShowing()) {
            dismiss();
        }
        show(R.drawable.ic_error, msg, time);
    }

    public void showInfo(String msg) {
        if (isShowing()) {
            dismiss();
        }
        show(R.drawable.ic_info, msg);
    }

    public void show(int iconId, String msg) {
        if (isShowing()) {
            dismiss();
        }
        // display time grows with the message length
        show(iconId, msg, msg.length() * 100 + 1000);
    }

    public void show(int iconId, String msg, int time) {
        handler.removeCallbacks(this);
        mProgressBar.setVisibility(View.GONE);
        if (iconId == 0) {
            mIconView.setVisibility(View.GONE);
        } else {
            mIconView.setVisibility(View.VISIBLE);
            mIconView.setImageResource(iconId);
        }
        mInfoView.setText(msg);
        // Enabling cancel-on-touch-outside also makes a Dialog cancelable again, which undoes
        // showLoading's setCancelable(false).
        setCanceledOnTouchOutside(true);

        // The timer is posted before the window is re-shown, so the display time counts from this
        // call.
        handler.postDelayed(this, time);
        if (isShowing()) {
            dismiss();
        }
        show();
    }

    public void run() {
        // Runs when the display time posted in show ends.
        dismiss();
    }

    public void onCancel(DialogInterface dialog) {
        // A cancel by back key or outside touch drops the pending timer, so that timer cannot
        // dismiss a message shown later.
        handler.removeCallbacks(this);
    }

    @Override
    public void onStartRequest(String identifier) {
        showLoading(identifier);
    }

    @Override
    public void onResponseError(String errorMessage) {
        showError(errorMessage);
    }

    @Override
    public void onResponseSuccess() {
        dismiss();
    }

    /**
     * Connection events cause no change to the dialog.
     */
    @Override
    public void onResponseConnect() {

    }
}
