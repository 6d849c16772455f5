/*
 * Runs a first-launch guide that pages through three full-screen images with horizontal flings.
 * The "isstartonce" flag in the "AppGuide" preferences is committed as soon as the screen is
 * created. position tracks the flipper's current child and must stay in step with the indicator
 * views, which setIndicatorChoose updates after every page change. A skip button shows until the
 * last page, where an enter button appears instead. Flinging left past the last page, or doClick,
 * opens WebActivity on the home URL and finishes the guide.
 */
package com.telberia.bao.baojia.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;

public class GuideActivity extends BaseActivity implements GestureDetector.OnGestureListener {
    /**
     * 滑动的图片
     */
    private ViewFlipper viewFlipper;
    /**
     * 滑动图片的索引器，可根据图片个数，动态显示
     */
    private LinearLayout indicator;
    private Button btnEnter, btnSkip;
    /**
     * Index of the shown page, kept between 0 and guideid.length - 1 by onFling.
     */
    private int position = 0;
    private GestureDetector gestureDetector;
    /**
     * 动画播放图片资源
     */
    private int[] guideid = new int[]{R.drawable.launch_image_a, R.drawable.launch_image_b,
            R.drawable.launch_image_c};
    /**
     * Minimum horizontal travel in pixels for a fling to turn the page.
     */
    private int FLING_MIN_DISTANCE = 80;
    private int FLING_MIN_VELOCITY = 200;
    private IndicatorView mIndicatorView;
    private Handler handler = new android.os.Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is written before any page is shown, so it is set even if the user leaves
        // mid-guide.
        SharedPreferences sp = getSharedPreferences("AppGuide", 0);
        Editor editor = sp.edit();
        editor.putBoolean("isstartonce", true);
        editor.commit();
        setContentView(R.layout.activity_app_guide);
        initView();
    }

    private void initView() {
        viewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
        indicator = (LinearLayout) this.findViewById(R.id.indicator);
        gestureDetector = new GestureDetector(this);
        // Adds one indicator and one image page per entry in guideid, in the same order, so child
        // i of both containers refers to the same page.
        for (int i = 0; i < guideid.length; i++) {
            IndicatorView indicatorView = new IndicatorView(this);
            FlipperView flipperView = new FlipperView(this, guideid[i]);
            if (i == 0)
                indicatorView.choose();
            indicator.addView(indicatorView);
            viewFlipper.addView(flipperView);
            // Each indicator is added but left invisible.
            indicatorView.setVisibility(View.INVISIBLE);
        }
        btnEnter = (Button) findViewById(R.id.btn_enter);
        btnSkip = (Button) findViewById(R.id.btn_skip);
    }

    /**
     * Resets every indicator, then marks the one at position; on the last page the enter button
     * appears after 200 ms and skip is hidden, otherwise the reverse.
     */
    private void setIndicatorChoose() {
        for (int i = 0; i < guideid.length; i++) {
            mIndicatorView = (IndicatorView) indicator.getChildAt(i);
            mIndicatorView.normal();
        }
        mIndicatorView = (IndicatorView) indicator.getChildAt(position);
        mIndicatorView.choose();
        if (position == guideid.length - 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnEnter.setVisibility(View.VISIBLE);
                }
            }, 200);
            btnSkip.setVisibility(View.GONE);
        } else {
            btnEnter.setVisibility(View.GONE);
            btnSkip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All screen touches go to the gesture detector, which reports flings to onFling.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A leftward fling, e.g. from x=500 to x=380, travels 120 > 80 px and advances; on the
        // last page it leaves the guide instead.
        if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE) {
            viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.app_push_left_in));
            viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.app_push_left_out));
            if (position < guideid.length - 1) {
                viewFlipper.showNext();
                position++;
                setIndicatorChoose();
            } else {
                enterMainUI();
            }
        }
        // A rightward fling of more than 80 px goes back one page, and does nothing on the first
        // page.
        if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE) {
            viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.app_push_right_in));
            viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.app_push_right_out));
            if (position > 0) {
                viewFlipper.showPrevious();
                position--;
                setIndicatorChoose();
            }
        }
        return false;
    }

    /**
     * 马上体验
     */
    public void doClick(View v) {
        enterMainUI();
    }

    /**
     * Finishing after starting WebActivity drops the guide from the back stack.
     */
    private void enterMainUI() {
        WebActivity.openWith(GuideActivity.this, "", Config.WEB_HOME_URL, null, 0, false);
        finish();
    }

    private class FlipperView extends ImageView {
        public FlipperView(Context context, int id) {
            super(context);
            this.setImageResource(id);
            // FIT_XY stretches each image to fill the page regardless of aspect ratio.
            this.setScaleType(ScaleType.FIT_XY);
        }
    }

    private class IndicatorView extends ImageView {
        LinearLayout.LayoutParams params;

        public IndicatorView(Context context) {
            super(context);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 20 px left margin spaces the indicators in their row; each starts in the unselected
            // state.
            params.setMargins(20, 0, 0, 0);
            setLayoutParams(params);
            normal();
        }

        public void normal() {
            setBackgroundResource(R.drawable.app_pagecontrol_select_false);
        }

        public void choose() {
            setBackgroundResource(R.drawable.app_pagecontrol_select_true);
        }
    }
}
