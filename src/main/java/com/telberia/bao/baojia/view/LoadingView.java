package com.telberia.bao.baojia.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.tool.HttpRequestTask;

/**
 * 中央加载布局：请求进行时显示并开动小车，成功后隐藏，失败后显示重试按钮（R.id.loading_retry）。
 * <p>
 * The car is the view with id R.id.car that BaseActivity.getCar finds and hands to setCar. A
 * layout may hold the car and the retry view; when the loading view is empty in the layout, it
 * builds both itself.
 */
public class LoadingView extends FrameLayout implements HttpRequestTask.UiHandler {

    private Car mCar;
    private View mRetryView;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            addView(new NormalCar(getContext(), null), new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            TextView retry = new TextView(getContext());
            retry.setId(R.id.loading_retry);
            retry.setText("加载失败，点击重试");
            retry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            retry.setGravity(Gravity.CENTER);
            retry.setVisibility(GONE);
            addView(retry, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mRetryView = findViewById(R.id.loading_retry);
        // BaseActivity.onClick handles R.id.loading_retry; a BaseFragment sets itself instead.
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof View.OnClickListener)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (mRetryView != null && context instanceof View.OnClickListener) {
            mRetryView.setOnClickListener((View.OnClickListener) context);
        }
    }

    public void setCar(Car car) {
        mCar = car;
    }

    /**
     * Shows the running car over the page; the retry view is hidden.
     */
    private void show() {
        setVisibility(VISIBLE);
        if (mRetryView != null) {
            mRetryView.setVisibility(GONE);
        }
        if (mCar != null) {
            ((View) mCar).setVisibility(VISIBLE);
            mCar.run();
        }
    }

    public void hide() {
        if (mCar != null) {
            mCar.stop();
        }
        setVisibility(GONE);
    }

    private void showRetry() {
        setVisibility(VISIBLE);
        if (mCar != null) {
            mCar.stop();
            ((View) mCar).setVisibility(INVISIBLE);
        }
        if (mRetryView != null) {
            mRetryView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onStartRequest(String hint) {
        // Called on the request's worker thread. The main looper keeps it ahead of the answer,
        // which the request posts there too (a view's own queue waits for the window).
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }

    @Override
    public void onResponseConnect() {
    }

    @Override
    public void onResponseSuccess() {
        hide();
    }

    @Override
    public void onResponseError(String err) {
        showRetry();
    }
}
