/*
 * Loads a bank icon: onDoInBackground fetches a bitmap from url through Utils.getBitmapfromServer,
 * and onMainThreadResult sets it on the ImageView and then clears both references, so the view is
 * not held afterwards.
 */
package com.ralsadex.usercenter.cardpay.pay.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralsadex.usercenter.tclthread.TclThread;
import com.ralsadex.usercenter.util.Utils;

public class GetBankIconThread extends TclThread<Bitmap> {

	private String url;
	private ImageView image;

	public GetBankIconThread(String url, ImageView image) {
		this.url = url;
		this.image = image;

	}

	@Override
	public Bitmap onDoInBackground() {
		return Utils.getBitmapfromServer(url);

	}

	@Override
	public void onMainThreadResult(Bitmap t) {
		image.setImageBitmap(t);
		image = null;
		url = null;
	}

}
