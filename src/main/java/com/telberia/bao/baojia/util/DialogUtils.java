package com.telberia.bao.baojia.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtils {

    /**
     * A builder for the app's prompt dialogs; cancelable says whether Back or a tap outside
     * closes the dialog.
     */
    public static AlertDialog.Builder getAlertDialog(Context context, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);
        return builder;
    }
}
