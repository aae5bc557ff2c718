/*
 * A fixed-size vertical tile for the login history list: a default avatar above a single-line
 * name. setData fills in the name and starts a background thread to fetch a newer avatar. Focus
 * changes swap the name colour, and edit mode draws a delete icon near the top-right corner from
 * onDraw. setId keeps the id only for toString.
 */
package com.ralsadex.usercenter.loginhistory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.db.GetCurrentUserAvatarThread;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class LoginHistoryItem extends LinearLayout {

    private int mId;
    private Context mContext;
    private ImageView mUserAvatar;
    private TextView mUserName;
    private Bitmap mDeleteBitmap;
    private String TAG = "userCenterLog...LoginHistoryItem";
    private final int GetAvatarSucess = 101;
    private boolean isInEditMode = false;
    /**
     * Filled from getWidth on the first edit-mode draw and reused after that.
     */
    private int mWidth;
    private int mDeleteBitmapWidth;
    /**
     * Bound to the looper of the thread that builds the view. A message with what 101 and a Bitmap
     * in obj becomes the avatar; null or recycled bitmaps are skipped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GetAvatarSucess:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (bitmap != null && !bitmap.isRecycled()) {
                        mUserAvatar.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public LoginHistoryItem(Context context) {
        super(context);
        init(context);
    }

    public LoginHistoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginHistoryItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ctx) {
        mContext = ctx;
        // Children are added avatar first, then name, so the vertical layout puts the avatar on
        // top.
        setOrientation(LinearLayout.VERTICAL);
        // The tile itself takes focus while both children are made non-focusable, so the focus
        // listener below sees the whole tile.
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        setBackgroundResource(R.drawable.dark_grey);
        createAvatar();
        createUserName();
        createDeleteBitmap();
        // A focused tile shows the name in login_his_user_text_color and an unfocused one in
        // white. The name starts in the focused colour until the first focus change.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mUserName.setTextColor(mContext.getResources().getColor(R.color.login_his_user_text_color));
                } else {
                    mUserName.setTextColor(mContext.getResources().getColor(android.R.color.white));
                }
            }
        });
    }

    private void createDeleteBitmap() {
        mDeleteBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.login_history_delete_icon);
        // Cached so onDraw can place the icon against the right edge without asking the bitmap
        // again.
        mDeleteBitmapWidth = mDeleteBitmap.getWidth();
    }

    /*******************************************************************************
     函数名：createUserName
     功能：创建userName
     *******************************************************************************/
    private void createUserName() {
        mUserName = new FontTextView(mContext);
        mUserName.setFocusable(false);
        mUserName.setTextColor(mContext.getResources().getColor(R.color.login_his_user_text_color));
        mUserName.setBackgroundResource(R.drawable.light_grey_background);
        // Keeps 10 px of horizontal space between the text and the tile's edges.
        mUserName.setPadding(10, mUserName.getPaddingTop(), 10, mUserName.getPaddingBottom());
        mUserName.setFocusableInTouchMode(false);
        mUserName.setSingleLine();
        mUserName.setClickable(false);
        mUserName.setEllipsize(TextUtils.TruncateAt.END);
        // Sizes are raw pixels, not density-scaled, like the 255 x 60 box below.
        mUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F);
        mUserName.setGravity(Gravity.CENTER);
        LayoutParams mUserNameParams = new LayoutParams(255, 60);
        addView(mUserName, mUserNameParams);
    }

    /*******************************************************************************
     函数名：createAvatar
     功能：创建头像
     *******************************************************************************/
    private void createAvatar() {
        mUserAvatar = new ImageView(mContext);
        mUserAvatar.setFocusable(false);
        mUserAvatar.setFocusableInTouchMode(false);
        mUserAvatar.setClickable(false);
        mUserAvatar.setImageResource(R.drawable.user_default_avatar);
        // A 160 px avatar with 80 px above and 90 px below takes 330 px. Together with the 60 px
        // name, the content is 390 px tall.
        LayoutParams mAvatarParams = new LayoutParams(160, 160);
        mAvatarParams.topMargin = 80;
        mAvatarParams.bottomMargin = 90;
        mAvatarParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mUserAvatar, mAvatarParams);
    }

    public void setLoginEntrance(Drawable drawable) {
        // A null drawable leaves the current avatar, default or loaded, in place.
        if (drawable != null) {
            mUserAvatar.setImageDrawable(drawable);
        }
    }

    public void setLoginEntrance(String text) {
        mUserName.setText(text);
    }

    public void setData(UserHistoryInfo storedInfo) {
        // A null entry changes nothing; otherwise each call starts a new avatar thread.
        if (storedInfo != null) {
            mUserName.setText(storedInfo.getNickName());
            getUserNewAvatar(storedInfo.getAvatar());
        }
    }

    private void loadUserNewAvatar(String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            Log.d(TAG, "avatar uri is empty");
        } else {
            ImageLoader.getInstance().displayImage(avatar, mUserAvatar);
        }
    }

    public void intoEditMode(boolean isIn) {
        Log.d(TAG, "intoEditMode ," + isIn);
        isInEditMode = isIn;
        // Forces a redraw so onDraw adds or removes the delete icon.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode && mDeleteBitmap != null && !mDeleteBitmap.isRecycled()) {
            if (mWidth == 0) {
                mWidth = getWidth();
            }
            // With a 300 px wide tile and a 40 px icon, the icon is drawn at x 250, y 10, sitting
            // 10 px in from the top and right edges.
            canvas.drawBitmap(mDeleteBitmap, mWidth - mDeleteBitmapWidth - 10, 10, null);
        }
    }

    private void getUserNewAvatar(String userAvatarUrl) {
        GetCurrentUserAvatarThread getCurrentUserAvatarThread = new GetCurrentUserAvatarThread(mContext,
                userAvatarUrl, mUserAvatar);
        getCurrentUserAvatarThread.start();
    }

    //draw the bitmap with rounded corners
    private Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        // Null is returned for a missing or recycled source instead of throwing.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // The canvas starts fully transparent so the corners outside the rounded shape stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the source pixels only where the opaque rounded rectangle was painted; the
        // grey colour itself never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    private Bitmap getBitmapfromServer(String url) {
        // Returns null when the URL is bad, the connection fails or the data does not decode; the
        // stream is closed in every case.
        Bitmap bm = null;
        InputStream is = null;
        try {
            URL aryURL = new URL(url);
            URLConnection conn = aryURL.openConnection();
            conn.connect();
            is = conn.getInputStream();
            bm = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    @Override
    public void setId(int id) {
        mId = id;
    }

    @Override
    public String toString() {
        return mId + "_" + super.toString();
    }
}
