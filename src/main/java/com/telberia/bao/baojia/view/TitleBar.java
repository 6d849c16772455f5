package com.telberia.bao.baojia.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * 顶部标题栏：居中的标题，左右各一个图标按钮。
 * <p>
 * Read from the layout: android:text (title), android:textColor, android:textSize,
 * android:drawableLeft and android:drawableRight (the button icons). Each button's view id is its
 * drawable's resource id and its click goes to the activity, so BaseActivity.onClick closes the
 * page on R.drawable.ic_title_back or navclose_img_normal and screens switch on their own icons
 * (ic_title_share, ic_home_chat). Children written in the layout stay as they are.
 */
public class TitleBar extends RelativeLayout {

    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.textColor,
            android.R.attr.textSize, android.R.attr.drawableLeft, android.R.attr.drawableRight};

    private TextView mTitleView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // obtainStyledAttributes needs the attribute ids in ascending order.
        int[] attrIds = ATTRS.clone();
        Arrays.sort(attrIds);
        TypedArray a = context.obtainStyledAttributes(attrs, attrIds);
        CharSequence title = a.getText(Arrays.binarySearch(attrIds, android.R.attr.text));
        int titleColor = a.getColor(Arrays.binarySearch(attrIds, android.R.attr.textColor), Color.BLACK);
        int titleSize = a.getDimensionPixelSize(Arrays.binarySearch(attrIds, android.R.attr.textSize), 0);
        int leftIcon = a.getResourceId(Arrays.binarySearch(attrIds, android.R.attr.drawableLeft), 0);
        int rightIcon = a.getResourceId(Arrays.binarySearch(attrIds, android.R.attr.drawableRight), 0);
        a.recycle();

        mTitleView = new TextView(context);
        mTitleView.setMaxLines(1);
        mTitleView.setTextColor(titleColor);
        if (titleSize > 0) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        } else {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        mTitleView.setText(title);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleView, titleParams);

        View.OnClickListener listener = findClickListener(context);
        if (leftIcon != 0) {
            addIcon(leftIcon, ALIGN_PARENT_LEFT, listener);
        }
        if (rightIcon != 0) {
            addIcon(rightIcon, ALIGN_PARENT_RIGHT, listener);
        }
    }

    private void addIcon(int drawableId, int alignRule, View.OnClickListener listener) {
        android.widget.ImageView icon = new android.widget.ImageView(getContext());
        icon.setId(drawableId);
        icon.setImageResource(drawableId);
        icon.setScaleType(android.widget.ImageView.ScaleType.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        icon.setPadding(padding, 0, padding, 0);
        icon.setOnClickListener(listener);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(alignRule);
        params.addRule(CENTER_VERTICAL);
        addView(icon, params);
    }

    // The activity that inflated the bar, found through any context wrappers.
    private static View.OnClickListener findClickListener(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof View.OnClickListener)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof View.OnClickListener ? (View.OnClickListener) context : null;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }
}
