/*
 * Builds a pull-to-refresh header entirely in code: a centred horizontal row holding a drawn drop,
 * a spinner and a status text. The refresh layout's phase callbacks (pull, refreshing, complete,
 * reset) choose which of the drop and spinner is visible and set the text. onPositionChange acts
 * only in the PULL phase: it turns the pull distance into a 0..1 ratio, and the drop clamps that
 * ratio and redraws itself from it. The constructor ends with reset(), so a new header already
 * shows an unstretched drop and the pull hint.
 */
package com.telberia.bao.baojia.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telberia.bao.baojia.view.State;

/**
 * 仿QQ的下拉刷新头：下拉时一滴水珠随拉动拉长，刷新时换成转圈。
 * 控件全部在代码里创建。
 */
public class QQRefreshHeader extends FrameLayout implements RefreshHeader {

    private final DropView mDropView;
    private final ProgressBar mProgressBar;
    private final TextView mTextView;

    public QQRefreshHeader(Context context) {
        super(context);
        // The header is at least 60dp tall, whatever the content's own size.
        setMinimumHeight(dp(60));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);

        mDropView = new DropView(context);
        // DropView's onDraw uses this 50dp height to decide how far down the tail may travel.
        content.addView(mDropView, new LinearLayout.LayoutParams(dp(30), dp(50)));

        mProgressBar = new ProgressBar(context);
        // The spinner stays hidden until refreshing() swaps it in for the drop.
        mProgressBar.setVisibility(View.GONE);
        content.addView(mProgressBar, new LinearLayout.LayoutParams(dp(24), dp(24)));

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTextView.setTextColor(Color.parseColor("#999999"));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        content.addView(mTextView, textParams);

        addView(content, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        reset();
    }

    /**
     * @param offset   how far the list is pulled down
     * @param fired    the distance at which letting go starts a refresh
     * @param reach    the furthest the header is pulled
     * @param dragging whether the finger is still down
     * @param state    the layout's current phase
     */
    @Override
    public void onPositionChange(float offset, float fired, float reach, boolean dragging, State state) {
        // In other phases, such as while refreshing or completing, position changes leave the look
        // that refreshing() or complete() set.
        if (state != State.PULL) {
            return;
        }
        // The stretch is offset / fired, and the zero check keeps a float division by zero out of
        // the drop. For example, offset 30 and fired 60 give 0.5, and offset 90 gives 1.5, which
        // setStretch clamps to 1.
        mDropView.setStretch(fired > 0 ? offset / fired : 0);
        // The text switches exactly at offset == fired: offset 60 with fired 60 already shows the
        // release text.
        mTextView.setText(offset < fired ? "下拉刷新" : "松开立即刷新");
    }

    @Override
    public void pull() {
        mDropView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText("下拉刷新");
    }

    @Override
    public void refreshing() {
        mDropView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText("正在刷新...");
    }

    @Override
    public void complete() {
        mDropView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText("刷新完成");
    }

    @Override
    public void reset() {
        mDropView.setStretch(0);
        mDropView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText("下拉刷新");
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result to int; at density 2,
     * dp(60) is 120.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * The drop: a round head at the top and a smaller tail circle below it, joined by curved
     * sides. The tail moves down and shrinks as the pull grows.
     */
    private static final class DropView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        // 0 = 未拉动, 1 = 已拉到刷新位置
        private float mStretch;

        DropView(Context context) {
            super(context);
            mPaint.setColor(Color.parseColor("#A8B4C2"));
            mPaint.setStyle(Paint.Style.FILL);
        }

        void setStretch(float stretch) {
            // Clamps the value to 0..1, so onDraw never places the tail below the view or makes
            // its radius negative. invalidate() schedules the redraw.
            mStretch = Math.max(0, Math.min(1, stretch));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float width = getWidth();
            float height = getHeight();
            // Worked example for 60x100 px: headRadius = 30 * 0.8 = 24, cx = 30, headY = 25. At
            // stretch 0 the tail has radius 24 at y 25. At stretch 1 it has radius 9.6 at y 25 +
            // (100 - 25 - 9.6 - 1) = 89.4, so its bottom edge lands at 99, one pixel inside the
            // view.
            float headRadius = width / 2 * 0.8f;
            float cx = width / 2;
            float headY = headRadius + 1;
            float tailRadius = headRadius * (1 - 0.6f * mStretch);
            float tailY = headY + (height - headY - tailRadius - 1) * mStretch;

            canvas.drawCircle(cx, headY, headRadius, mPaint);
            // At stretch 0 the tail sits exactly on the head (tailY - headY = 0), so only the head
            // circle is drawn, with no tail and no sides.
            if (tailY - headY < 1) {
                return;
            }
            canvas.drawCircle(cx, tailY, tailRadius, mPaint);
            float midY = (headY + tailY) / 2;
            // The waist pulls the curved sides inward as the pull grows. At stretch 1 with the
            // numbers above it is (24 + 9.6) / 2 * 0.7 = 11.76.
            float waist = (headRadius + tailRadius) / 2 * (1 - 0.3f * mStretch);
            // The Path is reused on every draw, so it is cleared before the outline is rebuilt.
            mPath.reset();
            // Outline: from the head's left edge, a curve bent toward the waist at the midpoint
            // down to the tail's left edge, then straight across to the tail's right edge, then a
            // mirrored curve back up to the head's right edge. close() makes it a filled region.
            mPath.moveTo(cx - headRadius, headY);
            mPath.quadTo(cx - waist, midY, cx - tailRadius, tailY);
            mPath.lineTo(cx + tailRadius, tailY);
            mPath.quadTo(cx + waist, midY, cx + headRadius, headY);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
