/*
 * A centred row holding a small spinner and the loading text is the footer's only content. It
 * starts GONE, so the footer takes no height until onLoadMoreStart shows it, and
 * onLoadMoreComplete hides it again. The two overrides change nothing but the row's visibility.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表默认的加载更多底部：加载时显示转圈和文字，完成后收起。
 */
public class DefaultLoadMoreIndicator extends LoadMoreIndicator {

    private final LinearLayout mContent;

    public DefaultLoadMoreIndicator(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());

        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mContent.setPadding(0, padding, 0, padding);
        // progressBarStyleSmall gives the compact spinner. The text's left padding of 12 dp puts
        // the gap between the spinner and the words.
        mContent.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(padding, 0, 0, 0);
        mContent.addView(text);
        mContent.setVisibility(GONE);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onLoadMoreStart() {
        mContent.setVisibility(VISIBLE);
    }

    @Override
    public void onLoadMoreComplete() {
        mContent.setVisibility(GONE);
    }
}
