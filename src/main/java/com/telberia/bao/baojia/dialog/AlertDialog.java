/*
 * Dialog that shows a title and one text line; the text layout is appended below the title in
 * Dialog's stacking container.
 */
package com.telberia.bao.baojia.dialog;

import android.content.Context;
import android.widget.TextView;

import com.telberia.bao.baojia.R;

public class AlertDialog extends Dialog {

    public AlertDialog(Context context, String title) {
        // Passing a null title makes setTitle skip the title block entirely.
        this(context, null, title);
    }

    public AlertDialog(Context context, String title, String content) {
        super(context);
        setTitle(title);
        setContentView(R.layout.dialog_alert);
        TextView textView = (TextView) findViewById(R.id.dialog_alert);
        textView.setText(content);
    }
}
