/*
 * A focusable, clickable row that wraps the credit item layout, shows a card string in its
 * card_num text view, and enlarges that text while it holds focus.
 */
package com.ralsadex.usercenter.common.mywidget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsadex.usercenter.R;

public class CreditListItemView  extends LinearLayout{
    private FontTextView mTextView = null;
    public CreditListItemView(Context context) {
        super(context);
        // Inflated with no parent, so the layout root's own params are dropped; addView below
        // gives it LinearLayout defaults, which are wrap_content in both directions.
        View myView = LayoutInflater.from(context).inflate(R.layout.card_pay_fragment_credit_item, null);
        mTextView = (FontTextView)myView.findViewById(R.id.card_num);
        this.setBackgroundResource(R.drawable.credit_manager_item_selector);
        this.setFocusable(true);
        this.setClickable(true);
        this.setEnabled(true);
        this.addView(myView);
        
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.d("UserCenter_CreditListItemView_", "v.getTag:" + v.getTag()+"hasFocus:" + hasFocus);
				if(hasFocus){
					getFocus();
				}else{
					loseFocus();
				}
				
			}
		});
        
    }
    
    public void setText(String card) {
        mTextView.setText(card);
    }

	private void getFocus() {
		// setTextSize(float) uses scaled pixels, so the text is 24sp while focused and 20sp
		// otherwise.
		mTextView.setTextSize(24);
	}

	private void loseFocus() {
		mTextView.setTextSize(20);
	}
}
