/*
 * Raises the shadow of the card the pager rests on and hands it to the next card as the user
 * drags. The constructor registers the transformer on the pager; each scroll step then asks the
 * CardAdapter for the base elevation and for the cards at the current and the following position.
 */
package com.telberia.bao.baojia.adapter;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * 卡片翻页时的阴影：居中的卡片阴影最高（基础高度的 8 倍），滑动时在当前页和下一页之间过渡。
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener {

    private final ViewPager mViewPager;
    private final CardAdapter mAdapter;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float base = mAdapter.getBaseElevation();
        // With base 2 and offset 0.25, the current card gets 2 + 14 × 0.75 = 12.5 and the next
        // card 2 + 14 × 0.25 = 5.5, so the two heights always add up to 9 × base.
        setElevation(position, base + base * 7 * (1 - positionOffset));
        // The last page has no following card. The count comes from the pager's own adapter, so
        // one must be set before scrolling starts.
        if (position + 1 < mViewPager.getAdapter().getCount()) {
            setElevation(position + 1, base + base * 7 * positionOffset);
        }
    }

    private void setElevation(int position, float elevation) {
        CardView cardView = mAdapter.getCardViewAt(position);
        // Pages whose card is not created yet return null and are skipped.
        if (cardView != null) {
            cardView.setCardElevation(elevation);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
