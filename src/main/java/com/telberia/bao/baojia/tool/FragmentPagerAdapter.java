/*
 * Pages through a list of fragments in the order they were added, one fragment per page. Pages can
 * be appended later, and the pager is then told to refresh.
 */
package com.telberia.bao.baojia.tool;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分页适配器：按加入顺序排列的一组 Fragment，每页一个。
 */
public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();

    public FragmentPagerAdapter(FragmentManager fm, Fragment... fragments) {
        // Only the visible page reaches the resumed state; off-screen pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        Collections.addAll(mFragments, fragments);
    }

    // 追加页面
    public void addFragments(Fragment... fragments) {
        Collections.addAll(mFragments, fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below getCount, or get throws.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
