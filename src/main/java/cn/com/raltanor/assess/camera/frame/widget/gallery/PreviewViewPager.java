/*
 * A plain ViewPager. Its two constructors let it be created in code or inflated from a layout with
 * attributes.
 */
package cn.com.raltanor.assess.camera.frame.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the media viewer.
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context) {
        super(context);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
