/*
 * Result of loading an image: the Bitmap, or an error string.
 */
package com.ralsadex.usercenter.view;

import android.graphics.Bitmap;

public interface LoadImageListener {

	void loadImageSuccess(Bitmap bitmap);

	void loadImageError(String error);
}
