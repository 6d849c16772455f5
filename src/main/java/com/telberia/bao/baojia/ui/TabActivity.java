package com.telberia.bao.baojia.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telberia.bao.baojia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tabbed screens. The layout holds a ViewPager "pager" and a RadioGroup "tab" with one
 * RadioButton per page, in page order. Pages are fragments (setTabAdapter(adapter)) or the pager's
 * own children in the layout (setTabAdapter()). Swiping checks the page's button, checking a button
 * shows its page.
 */
public class TabActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener {

    protected RadioGroup tab;
    protected ViewPager pager;

    protected void onCreate(Bundle savedInstanceState, int layoutResID) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
    }

    /**
     * The pages are the views written inside the pager in the layout.
     */
    protected void setTabAdapter() {
        pager = (ViewPager) findViewById(R.id.pager);
        final List<View> pages = new ArrayList<View>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i));
        }
        pager.removeAllViews();
        setTabAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Shows the adapter's pages and selects the current one, so a screen loads its first page here.
     */
    protected void setTabAdapter(PagerAdapter adapter) {
        pager = (ViewPager) findViewById(R.id.pager);
        tab = (RadioGroup) findViewById(R.id.tab);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        if (tab != null) {
            tab.setOnCheckedChangeListener(this);
        }
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        pager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
    }

    @Override
    public void onPageSelected(int position) {
        if (tab != null) {
            ((RadioButton) tab.getChildAt(position)).setChecked(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
