/*
 * Builds a pop-up menu from a string array, with one centred text row per entry except the entry
 * at minItemIndex, and shows it at the bottom of the anchor's window. Each row is tagged with its
 * index in the original array. A click dismisses the pop-up and passes that index to onMenuSelect,
 * which subclasses override.
 */
package com.telberia.bao.baojia.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.ui.BaseActivity;

public class MiantainPopupMenu extends PopupWindow implements OnClickListener {

	protected String[] menus;

	public MiantainPopupMenu(Context contentView) {
		super(contentView);
	}

	/**
	 * Rows are built in array order, and a minItemIndex outside 0..length-1, such as -1, hides
	 * nothing.
	 */
	public MiantainPopupMenu(BaseActivity context, String[] menus,
			int minItemIndex) {
		this(context);
		this.menus = menus;
		Resources res = context.getResources();
		// -1 is MATCH_PARENT, used both for each row's width and for the pop-up's own width.
		int containerWidth = -1;

		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LayoutParams(containerWidth,
				res.getDimensionPixelSize(R.dimen.tab_height));

		int index = 0;
		for (int i = 0; i < menus.length; i++) {
			// the item at minItemIndex is left out of the menu
			if (i == minItemIndex) {
				continue;
			}
			TextView item = new TextView(context);
			item.setBackgroundResource(R.drawable.bg_white_bd_divider_menu);

			item.setGravity(Gravity.CENTER);
			item.setText(menus[i]);
			// The tag keeps the original array index, not the row position, so a skipped entry
			// does not shift later indices; e.g. with three menus and minItemIndex 1, the second
			// row reports 2.
			item.setTag(i);
			item.setOnClickListener(this);
			container.addView(item, index, lp);
			index++;
		}

		this.setContentView(container);
		this.setFocusable(true);
		this.setWidth(containerWidth);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Setting a background drawable lets the focusable pop-up be dismissed by a touch outside
		// it.
		this.setBackgroundDrawable(new ColorDrawable());
	}

	public void show(View anchor) {
		// With Gravity.BOTTOM the position is measured from the bottom of the anchor's window, and
		// the y offset lifts the pop-up by the anchor's height plus one pixel.
		this.showAtLocation(anchor, Gravity.BOTTOM, 0,
				anchor.getHeight() + 1);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getTag() != null) {
			onMenuSelect((Integer) v.getTag());
		}
	}

	/**
	 * Called after dismiss with the original menus index of the clicked row.
	 */
	public void onMenuSelect(int position) {

	}
}
