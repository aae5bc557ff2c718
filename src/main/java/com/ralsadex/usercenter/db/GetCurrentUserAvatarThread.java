/*
 * Loads an image from the URL given at construction and shows it with rounded corners in the given
 * ImageView. onDoInBackground fetches the bitmap through Utils and keeps it in mBitmap, and
 * onMainThreadResult draws the bitmap it receives.
 */
package com.ralsadex.usercenter.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.ralsadex.usercenter.tclthread.TclThread;
import com.ralsadex.usercenter.util.Utils;

public class GetCurrentUserAvatarThread extends TclThread<Bitmap>{
	private static String TAG = "UserCenter_OverSeas" + GetCurrentUserAvatarThread.class.getName();
	private Context mContex = null;
	private String mUrl = "";
	private Bitmap mBitmap = null;
	private ImageView mImageView = null;
    

	public GetCurrentUserAvatarThread(Context ctx, String urlString, ImageView imageView) {
		super();
		mContex = ctx;
		mUrl = urlString;
		mImageView = imageView;
	}

	@Override
	public Bitmap onDoInBackground() {
		Log.d(TAG, "getCurrentUserThread DoInBackground");
		mBitmap = Utils.getBitmapfromServer(mUrl);
		return mBitmap;
	}

	@Override
	public void onMainThreadResult(Bitmap result) {
		// A null or recycled bitmap is skipped, and the view keeps its current image; drawing a
		// recycled bitmap would throw.
		if (null != result && false == result.isRecycled())
		{
			final int CONSTANTS_ROUND = 1000; // int类型特别大的数,便于角度变大
			Bitmap bm = Utils.getRoundedCornerBitmap(result, CONSTANTS_ROUND);
			mImageView.setImageBitmap(bm);
		}
	}
}
