/*
 * Overlays a thin horizontal progress bar on a WebView, fed by page-load progress from its own
 * chrome client and hidden at 100. Because the bar is a child laid out in scrolling content
 * coordinates, scroll changes move it to keep it at the visible top.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.telberia.bao.baojia.R;

public class ProgressWebView extends WebView {
    public ProgressBar progressbar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                5, 0, 0));
        Drawable drawable = getResources().getDrawable(R.drawable.web_progressbar);
        progressbar.setProgressDrawable(drawable);
        addView(progressbar);
        // Progress reaches the bar only through this client, so replacing the chrome client later
        // stops the updates.
        setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Copying the scroll offset keeps the bar at the viewport top instead of scrolling away
        // with the page; for example, t = 300 gives y = 300.
        LayoutParams params = (LayoutParams) progressbar.getLayoutParams();
        params.x = l;
        params.y = t;
        progressbar.setLayoutParams(params);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Any value below 100 shows the bar again, so each new load reuses it.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
            } else {
                if (View.VISIBLE != progressbar.getVisibility())
                    progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    public static Bitmap capture(WebView webView) {
        // The bitmap covers only the view's current width and height; a view not yet laid out has
        // zero size, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(),
                Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        return bitmap;
    }

}
