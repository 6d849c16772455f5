/*
 * Leaves a band above each group's first row, paints the band with its letter behind the rows, and
 * pins the current group's band over the top of the list. getItemOffsets and onDraw both find
 * group starts with isGroupStart on mData by adapter position, so mData must list the same rows in
 * the same order as the adapter. onDrawOver takes the first visible position from a
 * LinearLayoutManager and pushes the pinned band up as the next group's band arrives.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telberia.bao.baojia.model.SortModel;

import java.util.List;

/**
 * 通讯录分组标题：每组首字母的第一个联系人上方画一条标题，列表顶部的标题悬停不动。
 * The list is read at drawing time, so the screen may change its contents.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Kept by reference and read again on every layout and draw pass.
     */
    private final List<SortModel> mData;
    private final Paint mBackgroundPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private final int mTitleHeight;
    private final int mTextPadding;

    public TitleItemDecoration(Context context, List<SortModel> data) {
        mData = data;
        // The band is 30dp tall, and the letter is inset 16dp from the left.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        mTextPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        mBackgroundPaint.setColor(0xFFF2F2F2);
        mTextPaint.setColor(0xFF666666);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    private String getLetter(int position) {
        return mData.get(position).getLetters();
    }

    // The first row of the list and each row whose letter differs from the row before start a group.
    private boolean isGroupStart(int position) {
        // For example, letters A, A, B make positions 0 and 2 group starts.
        return position == 0 || !getLetter(position).equals(getLetter(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A position outside the data, such as -1 for a view being removed, gets no band.
        int position = parent.getChildAdapterPosition(view);
        if (position >= 0 && position < mData.size() && isGroupStart(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position >= 0 && position < mData.size() && isGroupStart(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The band fills the space getItemOffsets left, ending just above the child's top
                // margin.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, getLetter(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only a LinearLayoutManager gives a first visible position; any other manager, or an
        // empty list, draws no pinned band.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager) || mData.isEmpty()) {
            return;
        }
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position < 0 || position >= mData.size()) {
            return;
        }
        int top = parent.getPaddingTop();
        // The next group's title pushes the pinned one up.
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        View child = holder == null ? null : holder.itemView;
        // For example, with a 30 px band, padding 0 and the first visible row's bottom at 20, a
        // group starting on the next row sets top to -10. The pinned band then slides up 10 px.
        if (child != null && position + 1 < mData.size() && isGroupStart(position + 1)
                && child.getBottom() < top + mTitleHeight) {
            top = child.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, getLetter(position));
    }

    private void drawTitle(Canvas c, int left, int right, int top, String letter) {
        c.drawRect(left, top, right, top + mTitleHeight, mBackgroundPaint);
        // The letter's bounds centre it vertically: in a 30 px band a letter 10 px high gets its
        // baseline at top + 15 + 5 = top + 20.
        mTextPaint.getTextBounds(letter, 0, letter.length(), mTextBounds);
        c.drawText(letter, left + mTextPadding, top + mTitleHeight / 2f + mTextBounds.height() / 2f, mTextPaint);
    }
}
