/*
 * ViewPager whose paging by finger can be switched off with setSwiped; when it is off, touches
 * pass to the pages below, and those that reach the pager are taken without turning the page.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    public MyViewPager(Context context) {
        this(context,null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mSwiped = true;//是否允许滑动，false不允许

    public void setSwiped(boolean swiped){
        mSwiped=swiped;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mSwiped){
            return super.onInterceptTouchEvent(event);
        }
        // Never intercepting lets child views of the page keep receiving their touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSwiped){
            return super.onTouchEvent(event);
        }
        // Reporting the event as consumed without calling super stops the drag from moving the
        // pages.
        return true;
    }
}
