/*
 * The constructor builds a vertically centred horizontal row whose first child is the title, 16sp
 * with 16dp padding on every side. Any view a subclass adds later follows the title, to its right.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置列表项：一行标题（布局中的 android:title），子类在行尾加上自己的控件。
 */
public class Preference extends LinearLayout {

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Only android:title is read. If the layout leaves it out, getText returns null and the
        // title shows no text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        CharSequence title = a.getText(0);
        // The array goes back to the pool, so the title must be read before this.
        a.recycle();

        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setText(title);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        titleView.setPadding(padding, padding, padding, padding);
        // The title takes the free width, so the subclass's control sits at the row end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
