/*
 * Shows a version label and two links. One opens this app's page in an app market and the other
 * opens FunctionIntroductionActivity. Any other click goes to the base activity's handler.
 */
package com.telberia.bao.baojia.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telberia.bao.baojia.R;

public class RegardsTXActivity extends BaseActivity {
    private TextView versionsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regards_tx);
        getTitleInform();
        versionsView = (TextView) findViewById(R.id.versions);
        // The label is built from a fixed string, giving "v3.0.5"; it is not read from the
        // package.
        versionsView.setText(new StringBuilder().append("v").append("3.0.5").toString());
        findViewById(R.id.reputation).setOnClickListener(this);
        findViewById(R.id.function_introduction).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reputation:
                // Market URI for this package. When no installed app can handle it, a toast is
                // shown instead of letting the exception escape.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "无法启动市场!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.function_introduction:
                startActivity(new Intent(this, FunctionIntroductionActivity.class));
                break;
            default:
                super.onClick(view);
                break;
        }
    }
}
