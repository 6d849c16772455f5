/*
 * Full-width drop-down menu built from an array of labels, with one label optionally left out.
 * Tapping a row dismisses the popup and passes that row's index in the original array to
 * onMenuSelect, which subclasses override.
 */
package com.telberia.bao.baojia.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.ui.BaseActivity;

public class MainPopupMenu extends PopupWindow implements View.OnClickListener {
    protected String[] menus;

    /**
     * This constructor adds no rows or content, and menus stays null.
     */
    public MainPopupMenu(Context context) {
        super(context);
    }

    public MainPopupMenu(BaseActivity activity, String[] menus, int skipSelect) {
        this(activity);
        this.menus = menus;
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(-1, activity.getResources().getDimensionPixelSize(R.dimen.tab_height));
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(-1, 1);
        for (int i = 0; i < menus.length; i++) {
            // An index outside the array, such as -1, shows every label.
            if (i == skipSelect) {
                continue;
            }
            TextView textView = new TextView(activity);
            textView.setBackgroundResource(R.drawable.bg_white_bd_divider_bottom);
            textView.setGravity(Gravity.CENTER);
            textView.setText(menus[i]);
            // The tag holds the array index, not the visible position; with three labels and
            // skipSelect 1, the second row shows menus[2] and reports 2.
            textView.setTag(i);
            textView.setOnClickListener(this);
            linearLayout.addView(textView, itemLayoutParams);
            // A divider view follows each row except the row for the last array index.
            if (i < menus.length - 1) {
                linearLayout.addView(new View(activity), dividerLayoutParams);
            }
        }
        setContentView(linearLayout);
        setFocusable(true);
        setWidth(-1);
        setHeight(-2);
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_main_popup_menu));
    }

    public void show(View view) {
        showAsDropDown(view);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getTag() != null) {
            onMenuSelect((Integer) v.getTag());
        }
    }

    public void onMenuSelect(int index) {
    }
}
