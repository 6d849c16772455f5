/*
 * Builds the agreement screen in code rather than from a layout. It is a white vertical layout
 * with a 48 dp title bar in the theme colour, and a WebView below it that takes all remaining
 * height. The WebView loads the server page that Config.getAgreeUrl gives for the "type" extra.
 * Only PrivateAgreeType gets the private title; any other type, missing included, gets the user
 * agreement title.
 */
package cn.com.raltanor.assess.camera.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.raltanor.assess.camera.R;
import cn.com.raltanor.assess.camera.frame.ui.BaseActivity;
import cn.com.raltanor.assess.camera.frame.ui.Config;

/**
 * Shows one agreement, extra "type" (Config.UserAgreeType or PrivateAgreeType), as the server's
 * page at Config.getAgreeUrl(type).
 */
public class ProtocolActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setText(Config.PrivateAgreeType.equals(type) ? R.string.private_agreement : R.string.user_agreement);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setBackgroundResource(R.color.theme);
        // The title bar is 48 dp, which is 96 px at density 2.
        layout.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps pages the user follows inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the height the title leaves.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        webView.loadUrl(Config.getAgreeUrl(type));
    }
}
