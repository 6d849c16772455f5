/*
 * Shows banner images in a ViewPager that pages endlessly, spinning a loading icon in the centre
 * until showBanners supplies data. showBanners duplicates the list, installs the page-change
 * listener and adapter, jumps to a far-off start position and posts this view as a Runnable to
 * auto-advance after three seconds. The adapter maps every virtual position onto a fixed pool of
 * image views by modulo. The listener tracks mCurrentIndex, forwards scroll offsets to the
 * PagerIndicator as real indices, and pauses or resumes auto-advance with the scroll state.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.BannerImages;
import com.telberia.bao.baojia.tool.InternetImageInflacter;
import com.telberia.bao.baojia.util.Log;

import java.io.File;
import java.util.List;

/**
 * 主页广告条目控件
 */
public class MainBanner extends ViewPager implements Runnable{

    private OnBannerClickListener mListener;

    public void setPagerIndicator(PagerIndicator pagerIndicator) {
        this.pagerIndicator = pagerIndicator;
    }

    private PagerIndicator pagerIndicator;

    private Drawable mLoadingDrawable = getResources().getDrawable(R.drawable.ic_loading);
    /**
     * mRotate is the spinner angle in degrees, and a negative value stops the spinner;
     * mCurrentIndex is the virtual page position last selected.
     */
    private int mWidth,mHeight,mRotate,mCurrentIndex;

    /**
     * Real banner count before duplication, used to fold virtual positions for the indicator.
     */
    private int pageCount;
    public MainBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {        //宽度确定时，高度固定为宽度的3/8
        // Example: an exact width of 800 px gives an exact height of 300 px; any other width mode
        // keeps the given height spec.
        heightMeasureSpec = MeasureSpec.getMode(widthMeasureSpec)==MeasureSpec.EXACTLY?
                MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec)*3/8f),
                        MeasureSpec.EXACTLY):heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.mWidth = w;
        this.mHeight = h;
        int size = mLoadingDrawable.getIntrinsicWidth();
        // Centres the square icon: with w=800, h=300 and size 48, bounds run from (376,126) to
        // (424,174).
        int left = (w-size)>>1;
        int top = (h-size)>>1;
        mLoadingDrawable.setBounds(left,top,left+size,top+size);
    }

    @Override
    public void draw(Canvas canvas) {           //重写绘制方法，绘制正在加载的效果
        super.draw(canvas);
        if(mRotate>=0){
            canvas.rotate(mRotate,mWidth>>1,mHeight>>1);    //设置旋转角度
            mLoadingDrawable.draw(canvas);                  //执行该点绘制
            // Adds 3 degrees per frame, wrapping 357 to 0; invalidate keeps draw running until
            // showBanners sets mRotate to -1.
            mRotate = (mRotate+3)%360;
            invalidate();                   // 重绘控件
        }
    }



    @Override
    public void run() {
        // Scrolls one page on; the next run is posted by onPageScrollStateChanged once scrolling
        // returns to idle.
        setCurrentItem(mCurrentIndex+1);
    }

    /**
     * pagerIndicator must be set first. The passed list is doubled in place (a single banner is
     * copied to four, so the pages kept beside the current one never share an ImageView), so the
     * caller's list changes too.
     */
    public void showBanners(List<BannerImages> banners) {
        this.mRotate = -1;
        int count = banners.size();
        pageCount=count;
        if(count>1){
            banners.addAll(banners);
            setOnPageChangeListener(new BannerChangeListener());
            setAdapter(new BannerPagerAdapter(banners));
            // Starting at count*100 leaves room to swipe back a long way; with 3 banners the list
            // holds 6 and item 300 maps to 300%6 = 0, the first banner.
            setCurrentItem(mCurrentIndex =count*100,false);
            getAdapter().notifyDataSetChanged();
            pagerIndicator.setPageCount(count);
            postDelayed(this,3000);
        }else if(count==1){
            banners.addAll(banners);
            banners.addAll(banners);
            setOnPageChangeListener(new BannerChangeListener());
            setAdapter(new BannerPagerAdapter(banners));
            // With one banner the list holds 4 and item 100 maps to 100%4 = 0; no auto-advance is
            // posted here.
            setCurrentItem(mCurrentIndex =count*100, false);
            getAdapter().notifyDataSetChanged();
            pagerIndicator.setPageCount(count);
            pagerIndicator.setVisibility(GONE);
        }else{
            setVisibility(INVISIBLE);
            pagerIndicator.setVisibility(GONE);
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener){
        mListener = listener;
    }
    //广告条item点击事件
    public interface OnBannerClickListener {
        void onBannerClick(BannerImages model);
    }

    private class BannerChangeListener implements OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            mCurrentIndex = position;
        }

        //滑动时同步指示器
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Folds the virtual position to a real index: with 3 banners, position 301 gives 1.
            pagerIndicator.onPageScrolled(position%pageCount,positionOffset,positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is idle, so auto-advance resumes; dragging or settling cancels the pending
            // advance so none fires mid-scroll.
            if (state == 0) {
                postDelayed(MainBanner.this,3000);
            }else{
                removeCallbacks(MainBanner.this);
            }
        }
    }


    private class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener {
        private List<BannerImages> mBannerList;
        private ImageView[] imageViews;
        public BannerPagerAdapter(List<BannerImages> banners){
            mBannerList = banners;
            // One view per entry of the duplicated list; each index becomes the view id that
            // onClick uses to find its banner.
            imageViews = new ImageView[banners.size()];
            InternetImageInflacter inflacter = new InternetImageInflacter(new File(getContext().getExternalCacheDir(),"main_banner"));
            for(int i =0;i<imageViews.length;i++){
                imageViews[i]= new ImageView(getContext(),8,3);
                imageViews[i].setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                imageViews[i].setId(i);
                imageViews[i].setOnClickListener(this);
                Log.e("图片路径：",banners.get(i).getImage());
                inflacter.inflact(imageViews[i],banners.get(i).getImage());
            }
        }
        @Override
        public int getCount() {
            // A near-unbounded count lets the pager scroll on in both directions from the start
            // position.
            return Integer.MAX_VALUE;
        }
        @Override
        public Object instantiateItem(View container, int position) {
            try{
                addView(imageViews[position%imageViews.length],0);
            }catch (Exception e){}
            // Positions reuse the pool by modulo: position 301 with a pool of 6 returns view 1.
            return imageViews[position%imageViews.length];
        }
        @Override
        public void destroyItem(View container, int position, Object object) {

        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }
        @Override
        public void onClick(View v) {
            if(mListener!=null){
                mListener.onBannerClick(mBannerList.get(v.getId()));
            }
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page.
            return POSITION_NONE;
        }

    }

}
