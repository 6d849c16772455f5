/*
 * Shown after a crash: a fixed alert offers to close or to reopen MainActivity, and either choice
 * finishes this screen.
 */
package com.telberia.bao.baojia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telberia.bao.baojia.dialog.AlertDialog;

public class ExceptionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The button labels read "close" and "reopen", matching afterCancel and afterConfirm.
        new AlertDialog(this,"温馨提示","星河应用刚刚抛锚了，再来！再来！"){
            @Override
            public void afterCancel() {
                finish();
            }

            @Override
            public void afterConfirm() {
                startActivity(new Intent(ExceptionActivity.this, MainActivity.class));
                finish();            }
        }.setButton("关闭","重新打开").showStable();
    }
}
