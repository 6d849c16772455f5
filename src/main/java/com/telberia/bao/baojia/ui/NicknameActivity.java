/*
 * Edits the nickname: the field starts with the current nickname, and a clear icon empties it. The
 * confirm button returns non-empty text to the caller as the "name" extra with RESULT_OK.
 */
package com.telberia.bao.baojia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telberia.bao.baojia.R;

public class NicknameActivity extends BaseActivity {
	private EditText evNameView;
	private ImageView ivCloseNameIV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiivity_nick_name);
		getTitleInform();
		evNameView = (EditText) findViewById(R.id.ev_name);
		ivCloseNameIV = (ImageView) findViewById(R.id.iv_close_name);

		evNameView.setText(localUserInfo.getAuthority().getUser().getNickName());
		setCloseBu(evNameView, ivCloseNameIV);
		findViewById(R.id.modification).setOnClickListener(this);
	}

	/**
	 * 个人设置界面清空文本的按钮
	 *
	 * @param edit
	 * @param image
	 */
	private void setCloseBu(final EditText edit, final ImageView image) {
		// Tapping the icon clears the text and hides the icon itself.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit.setText(null);
				image.setVisibility(View.GONE);
			}
		});

		// While editing, the icon is hidden first. onTextChanged hides it when no characters were
		// inserted, as in a deletion, but afterTextChanged then sets the final state from the
		// total length, so text that remains shows the icon.
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				image.setVisibility(View.GONE);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (count == 0) {
					image.setVisibility(View.GONE);
				} else {
					image.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					image.setVisibility(View.GONE);
				} else {
					image.setVisibility(View.VISIBLE);
				}
			}
		});

	}


	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.modification:
				// Only an empty field is rejected; text made only of spaces is returned as it is.
				if (evNameView.getText().toString().length() == 0) {
					getToastDialog().show("请输入昵称");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("name", evNameView.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				super.onClick(view);
				break;
		}
	}

}
