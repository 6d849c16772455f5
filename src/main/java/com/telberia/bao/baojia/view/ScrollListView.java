/*
 * Extends ListView with pull-to-refresh through a header indicator, load-more through a footer
 * indicator, a hint string drawn when there are no data rows, and up or down callbacks as the
 * first visible row changes. Touch events drive the header: downward drags build a pull offset
 * that is passed to the indicator, and its answer on release starts a refresh. Scroll events start
 * loading when the last row shows. The refreshing and loading flags block each other until
 * onPullRefreshComplete or onLoadMoreComplete clears them, and the request callbacks also call
 * these.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.DimenUtils;

/**
 * 不使用 android.support.v4.widget.SwipeRefreshLayout 写的下拉刷新和上拉加载更多
 */
public class ScrollListView extends android.widget.ListView implements
		AbsListView.OnScrollListener, HttpRequestTask.UiHandler {

	private String mHintText;
	private Paint mHintTextPaint;
	private float mHintTextX;
	private float mHintTextY;

	private PullRefreshIndicator mPullRefreshIndicator;
	private LoadMoreIndicator mLoadMoreIndicator;

	private OnPullRefreshListener mPullRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	private AbsListView.OnScrollListener mScrollListener;

	private View mEmptyView;

	private int mTouchSlop;
	private float mPrevDownY; // 手指ACTION_DOWN时y值用于计算偏移位移
	private int mPullOffset = 0; // 拉动下拉刷新列表的偏移值

	private boolean mPreventClick; // 是否阻止默认的onTouchEvent事件点击Item

	private boolean mIsRefreshing; // 是否正在刷新数据，就是加载数据
	private boolean mIsLoading; // 是否加载更多
	private boolean mHasMore; // 是否还有更多的数据

	public ScrollListView(Context context) {
		this(context, null);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Indexes 0, 1 and 2 of the styleable are read as text colour, hint string and text size,
		// with black and 16sp as the defaults.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListView, defStyle, 0);

		mHintText = a.getString(1);
		// 为空时才画字符; the paint is made even without a hint, for one set later by setHintText
		mHintTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mHintTextPaint.setTextAlign(Paint.Align.CENTER);
		mHintTextPaint.setColor(a.getColor(0, Color.BLACK));
		mHintTextPaint.setTextSize(a.getDimensionPixelSize(2, DimenUtils.sp2px(context, 16)));

		a.recycle();

		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// The list registers itself through super because the overridden setOnScrollListener only
		// stores an outside listener, which onScroll and onScrollStateChanged forward to.
		super.setOnScrollListener(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (mHintTextPaint != null) { // 为空才画
			Paint.FontMetrics fm = mHintTextPaint.getFontMetrics();
			// Offset from the vertical middle of the text box to its baseline; for top -20 and
			// bottom 5 it is 25 / 2 - 5 = 7.5, so drawing at h / 2 + 7.5 centres the text.
			float baseline = (fm.bottom - fm.top) / 2 - fm.bottom; // 获取文字的基线

			mHintTextX = w >> 1;
			mHintTextY = (h >> 1) + baseline; // 计算文字的当前高度。
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		if (getAdapter() == null)
			return;

		// The adapter's count includes header and footer rows, so they are subtracted to find data
		// rows; with only a refresh header, a footer and no data, 2 > 1 + 1 is false and the empty
		// view or hint shows.
		if (getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			if (mEmptyView != null) {
				mEmptyView.setVisibility(GONE);
			}
		} else {
			if (mEmptyView != null) {
				mEmptyView.setVisibility(VISIBLE);
			} else {
				if (mHintText != null) {
					canvas.drawText(mHintText, mHintTextX, mHintTextY, mHintTextPaint);
				}
			}
		}
	}

	@Override
	public void setEmptyView(View emptyView) {
		// super is not called, so ListView never toggles this view itself; draw shows or hides it
		// on each pass.
		this.mEmptyView = emptyView;

	}

	public void setHintText(String hintText) {
		mHintText = hintText;

		invalidate();
	}

	/**
	 * 允许下拉后刷新
	 *
	 * @param refreshIndicator 刷新时的视图
	 * @param listener
	 */
	public void setPullRefreshEnabled(PullRefreshIndicator refreshIndicator, OnPullRefreshListener listener) {
		// If either argument is null, pull refresh stays off and no header is added.
		if (refreshIndicator == null || listener == null) {
			return;
		}

		mPullRefreshIndicator = refreshIndicator;
		mPullRefreshListener = listener;

		addHeaderView(refreshIndicator, null, false); // 要放在setAdapter之前
	}

	/**
	 * 下拉完成
	 *
	 * @param success 刷新数据是否成功
	 */
	public void onPullRefreshComplete(boolean success) { // 刷新完成
		mIsRefreshing = false;

		// Needs setPullRefreshEnabled to have run first, since the indicator is otherwise null.
		mPullRefreshIndicator.onRefreshComplete(success);
	}

	/**
	 * 允许加载更多
	 *
	 * @param loadMoreIndicator 加载更多时的视图
	 * @param listener
	 */
	public void setLoadMoreEnabled(LoadMoreIndicator loadMoreIndicator, OnLoadMoreListener listener) {
		if (loadMoreIndicator == null || listener == null) {
			return;
		}

		mLoadMoreIndicator = loadMoreIndicator;
		mLoadMoreListener = listener;

		addFooterView(loadMoreIndicator, null, false); // 要放在setAdapter之前
	}

	/**
	 * 加载更多完成
	 *
	 * @param hasMore 是否还有更多数据，false则加载更多图标不会出现此时
	 */
	public void onLoadMoreComplete(boolean hasMore) { // 加载更多完成
		mIsLoading = false;
		// mHasMore starts false, so loading more only begins after a first call here with true.
		mHasMore = hasMore;

		mLoadMoreIndicator.onLoadMoreComplete();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		mScrollListener = onScrollListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pullRefreshAble()) { // 要放到super.onTouchEvent前
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPrevDownY = ev.getY();
				mPullOffset = 0; // 初始化为0
				mPreventClick = false;
				break;

			case MotionEvent.ACTION_MOVE:
				float y = ev.getY();
				// dy is measured from the previous move, not from the first touch, so the offset
				// builds up step by step.
				float dy = y - mPrevDownY;
				if (dy > 0) {
					// Only downward movement is halved: a 40px drag down adds 20, while upward
					// movement subtracts in full. The compound assignment truncates the sum to
					// int.
					dy /= 2f; // 加阻尼实现橡皮筋效果
				}
				mPullOffset += dy; // 叠加
				if (mPullOffset < 0) { // 最小为零
					mPullOffset = 0;
				}
				mPrevDownY = y;

				mPullRefreshIndicator.onPulling(mPullOffset);

				// Past the slop, moves are consumed while the offset stays positive, so ListView
				// neither scrolls nor takes the gesture as a tap; once the offset is back at zero
				// the list scrolls normally.
				if (mPreventClick) { // Ensure that objects do not have click events in the event queue and continue sliding down
					if (mPullOffset > 0) {
						return true; // 终止继续向后发送事件
					}

					return super.onTouchEvent(ev);
				}

				if (mPullOffset >= mTouchSlop) { // 滑动距离超过TouchSlop后不再响应点击
					mPreventClick = true;
				}

				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// CANCEL is handled like UP so an interrupted drag still ends the pull; a refresh
				// starts only if onRelease returns true.
				if (mPullRefreshIndicator.onRelease()) { // 松手时是否触发刷新
					mIsRefreshing = true;
					mPullRefreshListener.onPullRefresh();
				}

				break;

			}
		}

		return super.onTouchEvent(ev);
	}

	private boolean pullRefreshAble() {
		// Pulling is allowed only when a listener is set, no refresh or load is running, and the
		// list is empty or its first row sits at or below the top padding, that is, fully scrolled
		// to the top.
		return mPullRefreshListener != null && !mIsRefreshing && !mIsLoading && (getChildCount() == 0 || getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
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

		// The last row is visible when first plus visible equals total; with first 5, visible 10
		// and total 15 loading starts, and mIsLoading stops later scroll calls from starting it
		// again.
		if (mLoadMoreListener != null && !mIsRefreshing && !mIsLoading && mHasMore && firstVisibleItem + visibleItemCount == totalItemCount) {
			mIsLoading = true;
			mLoadMoreIndicator.onLoadMoreStart();
			mLoadMoreListener.onLoadMore();
		}

		// Fires only when the first visible position changes; a rise to a position above 0 reports
		// down, and any other change reports up.
		if (mScrollPlusListener != null && mFirstVisibleItem != firstVisibleItem) { // 滚动回调
			if (firstVisibleItem > 0 && firstVisibleItem > mFirstVisibleItem) { // 向下滑动
				mScrollPlusListener.onScrollDown(firstVisibleItem);
			} else { // 向上滑动
				mScrollPlusListener.onScrollUp(firstVisibleItem);
			}
			mFirstVisibleItem = firstVisibleItem;
		}
	}

	/**
	 * Last first visible position seen, starting at 0, used to tell the scroll direction.
	 */
	private int mFirstVisibleItem;
	private OnScrollPlusListener mScrollPlusListener;

	public void setOnScrollPlusListener(OnScrollPlusListener scrollPlusListener) {
		mScrollPlusListener = scrollPlusListener;
	}

	public boolean isRefreshing() {
		return mIsRefreshing;
	}

	public void setPullRefreshEnabled(OnPullRefreshListener listener) {
		// Convenience form that builds the default indicator from the view's context.
		setPullRefreshEnabled(new DefaultPullRefreshIndicator(getContext()), listener);
	}

	public void setLoadMoreEnabled(OnLoadMoreListener listener) {
		setLoadMoreEnabled(new DefaultLoadMoreIndicator(getContext()), listener);
	}

	@Override
	public void onStartRequest(String url) {

	}

	@Override
	public void onResponseConnect() {

	}

	@Override
	public void onResponseSuccess() {
		// A successful response only ends a refresh; load more ends only through
		// onLoadMoreComplete.
		if (isRefreshing()) {
			onPullRefreshComplete(true);
		}
	}

	@Override
	public void onResponseError(String err) {
		// On error a running refresh is reported as failed; otherwise, when load more is enabled,
		// loading ends with hasMore true so reaching the end can try again.
		if (isRefreshing()) {
			onPullRefreshComplete(false);
		} else if (mLoadMoreIndicator != null) {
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
	 * 列表滑动加载的回调
	 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public interface OnScrollPlusListener {
		void onScrollDown(int firstItem);

		void onScrollUp(int firstItem);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The second pass replaces the first with an AT_MOST height large enough for every row, so
		// the list measures to its full content height; the value is shifted by 2 because a
		// MeasureSpec keeps only 30 bits for size.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
