/*
 * Keeps the verify-code button in step with a watched text field once its countdown is over. Text
 * in the field makes the button white, enabled, clickable and focusable. An empty field greys it
 * with the verify colour and turns all four off.
 */
package com.ralsadex.usercenter.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.common.mywidget.timecount.TimeCountButton;

public class RestPasswdTextChangedListener implements TextWatcher {
	
	private Context mContext;
	private TimeCountButton mVerifycodeBtn;
	
	public RestPasswdTextChangedListener(Context context, TimeCountButton button) {
		super();
		this.mContext = context;
		this.mVerifycodeBtn = button;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// TextUtils.isEmpty is true for null or length zero, so even one typed character enables
		// the button.
		if (!TextUtils.isEmpty(s) && mVerifycodeBtn.isOver()) {
			mVerifycodeBtn.setText(mContext.getResources().getString(R.string.get_vertify_code));
			mVerifycodeBtn.setTextColor(mContext.getResources().getColor(R.color.white));
			mVerifycodeBtn.setEnabled(true);
			mVerifycodeBtn.setClickable(true);
			mVerifycodeBtn.setFocusable(true);
			mVerifycodeBtn.setFocusableInTouchMode(true);
		} else if (mVerifycodeBtn.isOver()) {
			mVerifycodeBtn.setText(mContext.getResources().getString(R.string.get_vertify_code));
			mVerifycodeBtn.setTextColor(mContext.getResources().getColor(R.color.verify_button_color));
			mVerifycodeBtn.setEnabled(false);
			mVerifycodeBtn.setClickable(false);
			mVerifycodeBtn.setFocusable(false);
			mVerifycodeBtn.setFocusableInTouchMode(false);
		}
	}
	
}
