package com.ralsadex.usercenter.cardpay.pay.adapter;

import android.widget.BaseAdapter;

public abstract class BaseCardFormatAdapter extends BaseAdapter{
	
	private String regex = "(.{4})";
	private String replaceMent = "$1 ";
	// Inserts a space after every group of four characters
	protected String formatCardNum(String cardNum){
		// For example, "12345678" becomes "1234 5678 " with a trailing space. A null cardNum
		// throws.
		return cardNum.replaceAll(regex, replaceMent);
	}
	
	
}
