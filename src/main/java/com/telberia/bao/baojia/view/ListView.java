package com.telberia.bao.baojia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.tool.HttpRequestTask;

/**
 * 下拉刷新、上拉加载更多的列表。ScrollListView is the same list measured at full height for use
 * inside a scrolling parent; this one scrolls itself.
 * <p>
 * Passed to HttpRequestTask as its UiHandler: a successful response ends a pull refresh, an error
 * ends a refresh or a load-more. Screens end a load-more with onLoadMoreComplete(hasMore).
 */
public class ListView extends android.widget.ListView implements AbsListView.OnScrollListener,
        HttpRequestTask.UiHandler {

    private String mHintText;
    private Paint mHintTextPaint;
    private float mHintTextX;
    private float mHintTextY;

    private PullRefreshIndicator mPullRefreshIndicator;
    private LoadMoreIndicator mLoadMoreIndicator;

    private OnPullRefreshListener mPullRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnScrollPlusListener mScrollPlusListener;

    private AbsListView.OnScrollListener mScrollListener;

    private int mTouchSlop;
    private float mPrevDownY; // 上一次触摸的y值
    private int mPullOffset; // 下拉的偏移值
    private boolean mPreventClick; // 拉动超过TouchSlop后不再响应点击

    private boolean mIsRefreshing; // 正在刷新
    private boolean mIsLoading; // 正在加载更多
    private boolean mHasMore; // 还有更多数据
    private int mFirstVisibleItem;

    public ListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Same attributes as ScrollListView: 0 hint colour, 1 hint text (drawn when the list is
        // empty), 2 hint text size.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListView, defStyle, 0);
        mHintText = a.getString(1);
        if (mHintText != null) {
            mHintTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHintTextPaint.setTextAlign(Paint.Align.CENTER);
            mHintTextPaint.setColor(a.getColor(0, Color.BLACK));
            mHintTextPaint.setTextSize(a.getDimensionPixelSize(2, (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics())));
        }
        a.recycle();

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The list listens to its own scrolling for load-more; a screen's listener is passed on.
        super.setOnScrollListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mHintTextPaint != null) {
            Paint.FontMetrics fm = mHintTextPaint.getFontMetrics();
            mHintTextX = w >> 1;
            mHintTextY = (h >> 1) + (fm.bottom - fm.top) / 2 - fm.bottom;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Only the indicators left: the list counts as empty.
        if (mHintText != null && getAdapter() != null
                && getAdapter().getCount() <= getHeaderViewsCount() + getFooterViewsCount()) {
            canvas.drawText(mHintText, mHintTextX, mHintTextY, mHintTextPaint);
        }
    }

    /**
     * 允许下拉刷新，要在setAdapter之前调用
     */
    public void setPullRefreshEnabled(OnPullRefreshListener listener) {
        mPullRefreshIndicator = new DefaultPullRefreshIndicator(getContext());
        mPullRefreshListener = listener;
        addHeaderView(mPullRefreshIndicator, null, false);
    }

    /**
     * 允许加载更多，要在setAdapter之前调用
     */
    public void setLoadMoreEnabled(OnLoadMoreListener listener) {
        mLoadMoreIndicator = new DefaultLoadMoreIndicator(getContext());
        mLoadMoreListener = listener;
        addFooterView(mLoadMoreIndicator, null, false);
    }

    public void setOnScrollPlusListener(OnScrollPlusListener scrollPlusListener) {
        mScrollPlusListener = scrollPlusListener;
    }

    /**
     * 下拉刷新完成
     */
    public void onPullRefreshComplete(boolean success) {
        mIsRefreshing = false;
        mPullRefreshIndicator.onRefreshComplete(success);
    }

    /**
     * 加载更多完成
     *
     * @param hasMore 是否还有更多数据，false时滑到底部不再加载
     */
    public void onLoadMoreComplete(boolean hasMore) {
        mIsLoading = false;
        mHasMore = hasMore;
        mLoadMoreIndicator.onLoadMoreComplete();
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        mScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullRefreshAble()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPrevDownY = ev.getY();
                    mPullOffset = 0;
                    mPreventClick = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    float y = ev.getY();
                    float dy = y - mPrevDownY;
                    if (dy > 0) {
                        dy /= 2f; // 阻尼
                    }
                    mPullOffset += dy;
                    if (mPullOffset < 0) {
                        mPullOffset = 0;
                    }
                    mPrevDownY = y;
                    mPullRefreshIndicator.onPulling(mPullOffset);

                    // While the indicator is open the list neither scrolls nor clicks.
                    if (mPreventClick) {
                        if (mPullOffset > 0) {
                            return true;
                        }
                        return super.onTouchEvent(ev);
                    }
                    if (mPullOffset >= mTouchSlop) {
                        mPreventClick = true;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (mPullRefreshIndicator.onRelease()) { // 松手时是否刷新
                        mIsRefreshing = true;
                        mPullRefreshListener.onPullRefresh();
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    // At the top of the list with nothing loading.
    private boolean pullRefreshAble() {
        return mPullRefreshListener != null && !mIsRefreshing && !mIsLoading
                && (getChildCount() == 0 || getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // The last row (the footer) is in sight and the previous page said there is more.
        if (mLoadMoreListener != null && !mIsRefreshing && !mIsLoading && mHasMore
                && firstVisibleItem + visibleItemCount == totalItemCount) {
            mIsLoading = true;
            mLoadMoreIndicator.onLoadMoreStart();
            mLoadMoreListener.onLoadMore();
        }

        if (mScrollPlusListener != null && mFirstVisibleItem != firstVisibleItem) {
            if (firstVisibleItem > mFirstVisibleItem) { // 向下滑动
                mScrollPlusListener.onScrollDown(firstVisibleItem);
            } else { // 向上滑动
                mScrollPlusListener.onScrollUp(firstVisibleItem);
            }
            mFirstVisibleItem = firstVisibleItem;
        }
    }

    @Override
    public void onStartRequest(String url) {
    }

    @Override
    public void onResponseConnect() {
    }

    @Override
    public void onResponseSuccess() {
        if (isRefreshing()) {
            onPullRefreshComplete(true);
        }
    }

    @Override
    public void onResponseError(String err) {
        if (isRefreshing()) {
            onPullRefreshComplete(false);
        } else {
            // hasMore stays true, so the next scroll to the bottom tries that page again.
            onLoadMoreComplete(true);
        }
    }

    /**
     * 下拉刷新的回调
     */
    public interface OnPullRefreshListener {
        void onPullRefresh();
    }

    /**
     * 滑到底部加载更多的回调
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 首个可见条目变化的回调
     */
    public interface OnScrollPlusListener {
        void onScrollDown(int firstItem);

        void onScrollUp(int firstItem);
    }
}
