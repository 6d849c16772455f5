/*
 * Shows a list of items as a vertical ticker of 50dp rows. With more than two items it keeps three
 * rows, shrinks to one row's height, and on each handler step scrolls up one row while moving the
 * first item to the end. The rows are then rebound so the slide restarts from the top. Tapping a
 * row reports its item to the click listener.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.Item;
import com.telberia.bao.baojia.tool.OnAdapterClickListener;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.Log;

import java.util.List;

public class ScrollTopView extends LinearLayout {

    /**
     * Serves as both the delay between steps and the scroll duration, so each slide lasts the
     * whole interval.
     */
    private final int DURING_TIME = 4000;
    private List<Item> articleList;

    private OnAdapterClickListener<Item> click;

    public ScrollTopView(Context context) {
        super(context);
        init();
    }

    public ScrollTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private Scroller mScroller;

    private void init() {
        mScroller = new Scroller(getContext());
    }

    public void setData(List<Item> articleList) {
        this.articleList = articleList;
        // Any pending step is cancelled and the scroll reset before the rows are rebuilt, so a new
        // list starts from the top.
        cancelAuto();
        if (articleList != null) {
            mScroller.abortAnimation();
            scrollTo(0, 0);
            removeAllViews();
            Log.i("tag", "" + articleList.size());
            // At most three rows are built: the one showing and the next ones to scroll in.
            int count = articleList.size() > 2 ? 3 : articleList.size();
            for (int i = 0; i < count; i++) {
                addContentView(i);
            }
            if (articleList.size() > 2) {
                // Only here are the height cut to one row and the timer started; with two or fewer
                // items all rows show and nothing moves.
                getLayoutParams().height = AndroidUtils.dip2px(50);
                mHandler.sendEmptyMessageDelayed(0, DURING_TIME);
                smoothScrollBy(0, AndroidUtils.dip2px(50));
            }
        }
    }

    public void setClickListener(OnAdapterClickListener<Item> click) {
        this.click = click;
    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clearing queued messages before reposting keeps only one step pending at a time.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, DURING_TIME);

            smoothScrollBy(0, AndroidUtils.dip2px(50));
            // Runs just as the scroll restarts from Y 0; the rows shift up one item, so row 0 now
            // shows what row 1 showed and the picture stays in place as it slides.
            resetView();
        }
    };

    private void resetView() {
        // Rotates the stored list in place, so the list passed to setData is the one changed.
        Item article = articleList.get(0);
        articleList.remove(0);
        articleList.add(article);

        for (int i = 0; i < getChildCount(); i++) {
            addContentView(i);
        }
    }

    public void cancelAuto() {
        mHandler.removeMessages(0);
    }

    private void addContentView(int i) {
        ViewHolder holder = null;
        // Rows past the current child count are inflated and added; existing rows are reused and
        // only rebound.
        if (i >= getChildCount()) {
            holder = new ViewHolder();
            View view = View.inflate(getContext(), R.layout.view_scroll, null);
            holder.nameTv = (TextView) view.findViewById(R.id.tv);
            view.setTag(holder);
            addView(view, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dip2px(50));
        } else {
            holder = (ViewHolder) getChildAt(i).getTag();
        }
        final Item article = articleList.get(i);
        holder.nameTv.setText(article.getItemText());
        // The item is captured at bind time, so each rebind replaces the listener with the row's
        // new item; the adapter argument is null.
        holder.nameTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null)
                    click.onAdapterClick(null, article);
            }
        });
    }

    public void smoothScrollBy(int dx, int dy) {
        // Starts from scroll Y 0 each time rather than the current position, which lets resetView
        // shift the content and restart the slide.
        mScroller.startScroll(mScroller.getFinalX(), 0, dx, dy, DURING_TIME);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current position and asks for another frame until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {

            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }

        super.computeScroll();
    }

    private class ViewHolder {
        TextView nameTv;
    }
}
