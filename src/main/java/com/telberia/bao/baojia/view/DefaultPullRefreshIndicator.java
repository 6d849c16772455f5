/*
 * Moves between RESET, PULL and LOADING as the pull callbacks arrive. onPulling stores the finger
 * offset in mHeight, onRelease decides whether a refresh starts, and onRefreshComplete or a short
 * release resets the header. Each change asks the PullingView to lay out again, and its onMeasured
 * callback turns mHeight into an exact height, so the header grows and shrinks with mHeight.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表默认的下拉刷新头：拉开的高度跟随手指，超过刷新高度后松手即刷新。
 */
public class DefaultPullRefreshIndicator extends PullRefreshIndicator implements PullingView.OnMeasureListener {

    private final PullingView mPullingView;
    private final ProgressBar mProgressBar;
    private final TextView mTextView;
    private final int mRefreshHeight; // 松手触发刷新的高度

    private State mState = State.RESET;
    private int mHeight; // 当前拉开的高度

    public DefaultPullRefreshIndicator(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        mPullingView = new PullingView(context, null);
        mPullingView.setOrientation(HORIZONTAL);
        mPullingView.setGravity(Gravity.CENTER);
        mPullingView.setOnMeasureListener(this);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.GONE);
        mPullingView.addView(mProgressBar);

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The padding is a sixth of the refresh height, which is 10 dp of space between the
        // spinner and the text.
        mTextView.setPadding(mRefreshHeight / 6, 0, 0, 0);
        mPullingView.addView(mTextView);

        // The 0 height here is replaced by the spec from onMeasured, and mHeight is 0 until the
        // first pull.
        addView(mPullingView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public int onMeasured(int heightMeasureSpec) {
        // The header is exactly as tall as it is pulled open.
        return MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
    }

    @Override
    public void onPulling(int offset) {
        mState = State.PULL;
        mHeight = offset;
        mTextView.setText(offset < mRefreshHeight ? "下拉刷新" : "松开立即刷新");
        mPullingView.requestLayout();
    }

    @Override
    public boolean onRelease() {
        // Example, with the 60 dp refresh height: a release at 80 dp snaps the header to 60 dp,
        // shows the spinner and returns true. A release at 40 dp, or any release while not in
        // PULL, closes the header and returns false.
        if (mState == State.PULL && mHeight >= mRefreshHeight) {
            mState = State.LOADING;
            mHeight = mRefreshHeight;
            mProgressBar.setVisibility(View.VISIBLE);
            mTextView.setText("正在刷新...");
            mPullingView.requestLayout();
            return true;
        }
        reset();
        return false;
    }

    @Override
    public void onRefreshComplete(boolean success) {
        // Closes whether the refresh succeeded or not; the screen reports errors itself.
        reset();
    }

    private void reset() {
        mState = State.RESET;
        mHeight = 0;
        mProgressBar.setVisibility(View.GONE);
        mPullingView.requestLayout();
    }
}
