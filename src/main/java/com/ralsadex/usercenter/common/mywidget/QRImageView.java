/*
 * Draws a QR bitmap stretched over the whole view with a small image at its centre: an icon by
 * default, or a scan-state image after showScannedBitmap(true). Until setBackgroundBitmap gets a
 * live bitmap, the view draws as a plain ImageView over the qrcode_default background. onLayout
 * sets the centre size, and onDraw builds the destination rectangles on first use and then reuses
 * them. reset returns the view to its default look.
 */
package com.ralsadex.usercenter.common.mywidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.ralsadex.usercenter.R;

public class QRImageView extends ImageView{
    private String TAG="QRImageView";
    private Bitmap mBackBitmap,mTCLBitmap,mScannedBitmap;
    private int mTCLBitmapHalfWidth=0,mTCLBitmapHalfHeight=0;
    private Rect mBitmapRect,mViewRect,mTCLBitmapRect=null,mScannedBitmapRect=null,
                                       mDesScanRect=null,mDesTCLBitmapRect=null;
    private boolean isBackBitmapSet=false,showScannedBitmap=false;
    public QRImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 载入图片资源
        mTCLBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.tcl_icon);
        mScannedBitmap=BitmapFactory.decodeResource(context.getResources(),
                R.drawable.scan_code);
        mScannedBitmapRect= new Rect(0, 0, mScannedBitmap.getWidth(), mScannedBitmap.getHeight());
        this.setBackgroundResource(R.drawable.qrcode_default);
        // If the icon fails to decode, this rect stays null and onDraw draws no icon.
        if(mTCLBitmap!=null)
        mTCLBitmapRect= new Rect(0, 0, mTCLBitmap.getWidth(), mTCLBitmap.getHeight());
    }
    public void setBackgroundBitmap(Bitmap bitmap){
        Log.d(TAG, "setBackgroundBitmap");
        if (bitmap!=null&&!bitmap.isRecycled()) {
            mBackBitmap=bitmap;
            mBitmapRect = new Rect(0, 0, mBackBitmap.getWidth(), mBackBitmap.getHeight());
            isBackBitmapSet=true;
            invalidate();
        }
    }

    public void showScannedBitmap(boolean showScannedBitmap) {
        Log.d(TAG, "showScannedBitmap:" + showScannedBitmap);
        this.showScannedBitmap = showScannedBitmap;
        invalidate();
    }

    public void reset(){
        Log.d(TAG, "reset");
        isBackBitmapSet=false;
        showScannedBitmap=false;
        if (mBackBitmap != null) {
            // The view owns the bitmap given to setBackgroundBitmap: reset recycles it, so the
            // caller must not draw that bitmap anywhere afterwards.
            mBackBitmap.recycle();
            mBackBitmap=null;
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 通过比例设置图片的尺寸
        if (mTCLBitmapHalfWidth == 0 || mTCLBitmapHalfHeight == 0) {
            // For example, a width of 330 gives a half-width of 30, and a 60x40 icon then gets a
            // half-height of 30*40/60 = 20, so it is drawn 60x40 at the centre. A width under 11
            // yields 0, so the next layout tries again.
            mTCLBitmapHalfWidth = (int) (this.getWidth() / 11F);
            mTCLBitmapHalfHeight = (int) (1F * mTCLBitmap.getHeight()
                    * mTCLBitmapHalfWidth / mTCLBitmap.getWidth());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isBackBitmapSet
                && mBackBitmap != null && !mBackBitmap.isRecycled()
                && mScannedBitmap != null && !mScannedBitmap.isRecycled()) {
            // Built from the size at the first draw and then reused; a later resize does not
            // rebuild this rectangle or the two centre rectangles.
            if (mViewRect == null)
                mViewRect = new Rect(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(mBackBitmap, mBitmapRect, mViewRect, null);
            if (showScannedBitmap) {
                if (mDesScanRect == null) {
                    // Uses the half-width on both axes, so the scan image is always drawn as a
                    // square.
                    mDesScanRect = new Rect(getWidth() / 2 - mTCLBitmapHalfWidth,
                            getHeight() / 2 - mTCLBitmapHalfWidth,
                            getWidth() / 2 + mTCLBitmapHalfWidth,
                            getHeight() / 2 + mTCLBitmapHalfWidth);
                }
                canvas.drawBitmap(mScannedBitmap, mScannedBitmapRect, mDesScanRect, null);
            } else if (mTCLBitmap != null && mTCLBitmapRect != null) {
                if (mDesTCLBitmapRect == null) {
                    mDesTCLBitmapRect = new Rect(getWidth() / 2
                            - mTCLBitmapHalfWidth,
                            getHeight() / 2 - mTCLBitmapHalfHeight,
                            getWidth() / 2 + mTCLBitmapHalfWidth,
                            getHeight() / 2 + mTCLBitmapHalfHeight);
                }
                canvas.drawBitmap(mTCLBitmap, mTCLBitmapRect, mDesTCLBitmapRect, null);
            }

        } else {
            // View.draw paints the background before onDraw in both branches, and this call only
            // adds ImageView's own drawable.
            super.onDraw(canvas);
        }
    }

}
