/*
 * Provides an on-screen keyboard for entering a vehicle plate, held in carLicense and reported
 * through OnInputListener after each key press or backspace. While the string is empty, the grid
 * shows the LOCATE keys in 8 columns and the backspace is hidden. Once the string has a character,
 * the same adapter returns CODE keys, the grid switches to 10 columns and the backspace is shown.
 * A space is inserted automatically after the second character, so stored values look like "京A
 * 123".
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.telberia.bao.baojia.R;

/**
 * 车牌输入软键盘控件
 */
public class CarLicenseBoard extends FrameLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

	/** 车牌地区码 */
	private static final char[] LOCATE = { '京', '津', '沪', '渝', '冀', '豫', '云', '辽', '黑', '湘', '皖', '鲁', '新', '苏', '浙', '赣',
			'鄂', '桂', '甘', '晋', '蒙', '陕', '吉', '闽', '贵', '粤', '青', '藏', '川', '宁', '琼', '使' };
	/** 车牌细码 */
	private static final char[] CODE = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'Q', 'W', 'E', 'R', 'T', 'Y', 'U',
			'P', '澳', '港', 'A', 'S', 'D', 'F', 'G', 'H', 'J', 'K', '警', '领', 'Z', 'X', 'C', 'V', 'B', 'N', 'M', 'L', '学' };

	/** GridView */
	private GridView gridView;
	/** 删除键 */
	private View backView;
	/** 已输入的车牌号 */
	private String carLicense;

	/** 输入回调监听器 */
	private OnInputListener onInputListener;
	/** 车牌适配器 */
	private MAdapter  adapter;

	public CarLicenseBoard(Context context) {
		this(context, null);
	}

	public CarLicenseBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_car_license_board, this);
		gridView = (GridView) findViewById(R.id.board);
		gridView.setOnItemClickListener(this);
		backView = findViewById(R.id.backspace);
		backView.setOnClickListener(this);
		// This must be set before the adapter is attached, since getCount and getItem read
		// carLicense.
		carLicense = "";
		adapter = new MAdapter();
		gridView.setAdapter(adapter);
		backView.setVisibility(GONE);
		gridView.setNumColumns(8);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			// 自定义 Backspace 放在界面右下角
			int width = (w - 9) / 10;
			// Gives one of four rows: with h = 403 and no grid padding, the height is (403 - 3) /
			// 4 = 100.
			int height = (h - gridView.getPaddingTop() - gridView.getPaddingBottom() - 3) / 4;
			LayoutParams layoutParams = new LayoutParams(width, height);
			layoutParams.rightMargin = w - width * 10 - 9;
			layoutParams.bottomMargin = gridView.getPaddingBottom();
			layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			backView.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onClick(View view) {
		if (carLicense.length() > 0) {
			// 清空 第二位空格
			if (carLicense.length() == 4) {
				carLicense = carLicense.substring(0, 2);
			} else {
				carLicense = carLicense.substring(0, carLicense.length() - 1);
			}
			if (onInputListener != null) {
				onInputListener.onInput(carLicense);
			}
			if (carLicense.length() == 0) {
				backView.setVisibility(GONE);
				gridView.setNumColumns(8);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view,  int position, 
			long id) {
		// The limit counts the inserted space, so the longest value is eight chars, such as "京A
		// 12345".
		if (carLicense.length() < 8) {
			char value = adapter.getItem(position).charValue();
			// 限制必须是字母或数字或 汉字 只能输入一个汉字
			if (carLicense.length() > 1 && value > 128) {
				for (int i = 1, j = carLicense.length(); i < j; i++) {
					if (carLicense.charAt(i) > 128) {
						return;
					}
				}
			}
			// 自动追加 第二位空格
			if (carLicense.length() == 2) {
				carLicense += " ";
			}
			// 追加输入的字符
			carLicense += value;
			if (onInputListener != null) {
				onInputListener.onInput(carLicense);
			}
			// Only the first key press changes the key set, so the grid is refreshed to the CODE
			// keys here.
			if (carLicense.length() == 1) {
				backView.setVisibility(VISIBLE);
				gridView.setNumColumns(10);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * The value is taken as given, with no length, space or character checks. Null is treated as
	 * empty, and the listener is not called.
	 */
	public void setCarLicense(String carLicenseStr) {
		carLicense = (carLicenseStr == null) ? "" : carLicenseStr;
		if(carLicense.length()==0) {
			backView.setVisibility(GONE);
			gridView.setNumColumns(8);
			adapter.notifyDataSetChanged();
		}else {
			backView.setVisibility(VISIBLE);
			gridView.setNumColumns(10);
			adapter.notifyDataSetChanged();
		}
	}

	public void setOnInputListener(OnInputListener onInputListener) {
		this.onInputListener = onInputListener;
	}

	/**
	 * 输入回调监听器
	 */
	public interface OnInputListener {
		/**
		 * 车牌号输入变化回调
		 * @param carLicense 车牌号
		 */
		void onInput( String carLicense);
	}

	private class MAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Both the count and the item depend on the current string, so every change between
			// empty and non-empty must be followed by notifyDataSetChanged.
			return carLicense.length() > 0 ? CODE.length : LOCATE.length;
		}

		@Override
		public long getItemId( int position) {
			return 0;
		}

		@Override
		public Character getItem( int position) {
			return carLicense.length() > 0 ? CODE[position] : LOCATE[position];
		}

		@Override
		public View getView( int position, View view,  ViewGroup group) {
			TextView textView = new TextView(getContext());
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setTextColor(0xFF6F6F6F);
			textView.setBackgroundResource(R.drawable.bg_white_bd_empty);
			textView.setPadding(0, 18, 0, 18);
			textView.setText(getItem(position).toString());
			return textView;
		}
	}

}
