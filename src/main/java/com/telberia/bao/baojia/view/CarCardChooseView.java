/*
 * Shows a selectable card with a text label that switches between a highlighted and a plain look.
 * The constructors inflate the layout, look up the child views and start the card in the selected
 * state. Callers then set the text, the selected state, the visibility and a click listener, which
 * is attached to an inner container rather than to the view itself.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.util.GeneralUtil;
import com.telberia.bao.baojia.util.ViewUtils;

public class CarCardChooseView extends RelativeLayout {

	private RelativeLayout rl_car_area,rl_car_area_p;

	private TextView et_inputcard;

	private Context mContext;

	private ImageView iv_car_area_sele;

	public CarCardChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initLayout(context);
	}

	public CarCardChooseView(Context context) {
		this(context, null);
	}

	/**
	 * The child lookups must run before setBackgroundSele, because that method uses rl_car_area,
	 * iv_car_area_sele and et_inputcard.
	 */
	private void initLayout(Context context) {
		View carArea = GeneralUtil.getView(context, R.layout.car_card_choose_view, this);
		rl_car_area = (RelativeLayout) carArea.findViewById(R.id.rl_car_area);
		rl_car_area_p = (RelativeLayout) carArea.findViewById(R.id.rl_car_area_p);
		et_inputcard = (TextView) carArea.findViewById(R.id.et_inputcard);
		iv_car_area_sele = (ImageView) carArea.findViewById(R.id.iv_car_area_sele);
		ViewUtils.inject(this);
		setBackgroundSele(true);
	}

	/**
	 * True gives the br_car_info background, a visible marker and orange text. False gives
	 * br_car_info1, grey text and an invisible marker that still keeps its space.
	 */
	public void setBackgroundSele(boolean isSele) {
		if (isSele) {
			rl_car_area.setBackgroundResource(R.drawable.br_car_info);
			iv_car_area_sele.setVisibility(View.VISIBLE);
			et_inputcard.setTextColor(Color.parseColor("#FA7014"));

		} else {
			rl_car_area.setBackgroundResource(R.drawable.br_car_info1);
			iv_car_area_sele.setVisibility(View.INVISIBLE);
			et_inputcard.setTextColor(Color.parseColor("#C1CDCD"));
		}
	}

	public void setText(String text) {
		et_inputcard.setText(text);
	}

	/**
	 * Overrides the View method so the listener goes to rl_car_area_p only, and this view itself
	 * gets no listener from this call.
	 */
	public void setOnClickListener(OnClickListener onclickList) {
		rl_car_area_p.setOnClickListener(onclickList);
	}

	public void setShow() {
		this.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE keeps the view's layout space, unlike GONE.
	 */
	public void sethide() {
		this.setVisibility(View.INVISIBLE);
	}

}
