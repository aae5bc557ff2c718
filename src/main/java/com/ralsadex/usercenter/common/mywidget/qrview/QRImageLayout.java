/*
 * A RelativeLayout that shows a QR code built from a URL held in a result bean, starts one polling
 * request to the server that matches the PollingType, and can cover the code with a faded shade, a
 * hint text and a retry button when it expires or the server fails. The inner QRImageView shares
 * the outer bitmaps, rects and flags, and either draws as a plain ImageView or paints a supplied
 * background bitmap with a centred logo or scanned icon. The isContinuePolling flag is the shared
 * polling switch: expiry, error, focus loss and detach turn it off, reset turns it on, and focus
 * regain replays setup when focus loss had stopped it. Each polling listener gets this layout, so
 * the OnPollingListener must be set before setQRCodeUrlAndPolling is called.
 */
package com.ralsadex.usercenter.common.mywidget.qrview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.common.mywidget.qrview.listener.AnimatorsListener;
import com.ralsadex.usercenter.common.mywidget.qrview.listener.PayPalPollingRequeatListener;
import com.ralsadex.usercenter.common.mywidget.qrview.listener.PayPollingRequeatListener;
import com.ralsadex.usercenter.common.mywidget.qrview.listener.UserPollingRequeatListener;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.BindElecTractionBean;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeResultBean;
import com.ralsadex.usercenter.datapase.request.GetPayQRCodeOptResultRequest;
import com.ralsadex.usercenter.datapase.request.GetQRCodeOptResultRequest;
import com.ralsadex.usercenter.datapase.request.IsBindElecTractionRequest;
import com.ralsadex.usercenter.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码显示布局类
 */

public class QRImageLayout<T> extends RelativeLayout {

    private final String TAG = "UserCenter_OverSeas_" + QRImageLayout.class.getName();
    private String mBtText;// 按钮上的内容
    private int mBtBackgroundRes;// 按钮的背景
    private int mHintTextColor; // 文字颜色
    private int mHintTextSize; // 文字的大小
    private float mBtSize;
    private String mHintText;
    /**
     * Built and added as the first child in init, so every overlay added later is drawn above it.
     */
    private QRImageLayout<T>.QRImageView mQRImageView;// 二位码的imageView
    /**
     * Field initialisers run after super(context), so getContext() already works here; these three
     * overlay views are reused on each show, and reset removes them.
     */
    private TextView mHintView = new TextView(getContext());// 上面的显示对话框
    // 遮罩的View
    private ImageView mShadeView = new ImageView(getContext());
    private Button mButton = new Button(getContext());
    /**
     * MATCH_PARENT params shared by the QR view and the shade view, so the shade covers exactly
     * the QR area.
     */
    private RelativeLayout.LayoutParams mQRCodeViewParams;
    /**
     * Set by setBackgroundBitmap and recycled by reset; while it is set and not recycled,
     * QRImageView.onDraw paints it instead of its normal content.
     */
    private Bitmap mBackBitmap;
    /**
     * The logo and scanned icon are decoded once in initQRImageView and drawn centred over the
     * background bitmap.
     */
    private Bitmap mTCLBitmap;
    private Bitmap mScannedBitmap;

    /**
     * Kept with the type and user info so that regaining window focus can replay
     * setQRCodeUrlAndPolling; it is cast to BindElecTractionBean for Paypal and to
     * GetQRCodeResultBean for User and Pay.
     */
    private T mQRBean;

    private PollingType mPollingType;

    /**
     * Chooses which bean cast, request class and listener class setQRCodeUrlAndPolling uses.
     */
    public enum PollingType {
        Paypal,
        User,
        Pay
    }

    private OnShadeShowListener mShadeShowListener;
    private OnQRClickListener mBtOnClickListener;
    /**
     * Read when each start*Polling method builds its request listener, so changing it later does
     * not affect a request already sent.
     */
    private OnPollingListener<?> mOnPollingListener;
    /**
     * Half size of the centred icon, worked out in onLayout; zero means not yet worked out.
     */
    private int mTCLBitmapHalfWidth = 0, mTCLBitmapHalfHeight = 0;
    /**
     * The destination rects are built on the first draw that needs them and kept after that, so
     * later size changes do not move the icons.
     */
    private Rect mTCLBitmapRect = null, mScannedBitmapRect = null, mDesScanRect = null;
    private boolean isBackBitmapSet = false;
    private boolean showScannedBitmap = false;
    /**
     * True at start and after reset; showExpiredView, showServerErrorView, focus loss and detach
     * set it to false.
     */
    private boolean isContinuePolling = true;
    /**
     * Marks that losing window focus, not expiry or an error, turned polling off, so that
     * regaining focus restarts it.
     */
    private boolean mPausedByFocus = false;
    /**
     * Views collected by addViews for the fade-in run by showAnim.
     */
    private List<View> mViews;
    private Rect mBitmapRect;
    private Rect mViewRect;
    private long mDelayTime = 3000L;  // 过期时间
    /**
     * Fade duration in milliseconds for showAnim and startAnim.
     */
    private int mAnimDuringTime = 1000;

    private UserInfo mUserInfo;
    public int retryCount = 1;

    private Rect mDesTCLBitmapRect = null;

    public QRImageLayout(Context context) {
        super(context);
        init();
    }

    public QRImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QRImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Text sizes are plain numbers passed to setTextSize(float), which reads them as sp. Building
     * the QR view last adds it as the first child.
     */
    private void init() {
        mBtText = getContext().getResources().getString(R.string.qr_bt_text);
        mBtSize = 24;
        mHintTextColor = getContext().getResources().getColor(R.color.qr_text_color);
        mHintTextSize = 18;
        mHintText = getContext().getResources().getString(R.string.qr_expired_hine);
        mBtBackgroundRes = R.drawable.lg_button_selector;
        mViews = new ArrayList<>();
        getQRImageView();
    }


    /**
     * A null or recycled bitmap is ignored and leaves the previous state as it was.
     */
    public void setBackgroundBitmap(Bitmap bitmap){
        Log.d(TAG, "setBackgroundBitmap");
        if (bitmap != null && !bitmap.isRecycled()) {
            mBackBitmap = bitmap;
            mBitmapRect = new Rect(0, 0, mBackBitmap.getWidth(), mBackBitmap.getHeight());
            isBackBitmapSet = true;
            invalidate();
        }
    }

    /**
     * 传入二维码内容和支付方式调用此方法
     *
     * @param object 二维码联网的request和url
     */
    public void setQRCodeUrlAndPolling(T object, PollingType type) {
        setQRCodeUrlAndPolling(object, type, null);
    }

    /**
     * @param object    二维码请求的结果
     * @param type      支付方式
     * @param userInfo  如果是paypal方式，则需要传入相关用户数据
     */
    public void setQRCodeUrlAndPolling(T object, PollingType type, UserInfo userInfo) {
        // All three values are stored before the checks, so a rejected call still replaces what
        // focus regain will replay.
        Log.d(TAG, "setQRCodeUrlAndPolling");
        mQRBean = object;
        mPollingType = type;
        mUserInfo = userInfo;
        // Setup is skipped only when both object and type are null, or when Paypal is given
        // without user info.
        if (object == null && type == null) {
            Log.d(TAG, "something is null" + "  result " + object + "  type " + type + "  mUserInfo " + userInfo);
        } else if (type == PollingType.Paypal && userInfo == null){
            Log.d(TAG, "something is null" + "  result " + object + "  type " + type + "  mUserInfo " + userInfo);
        } else {
            String url = "";
            // Example: type User with a GetQRCodeResultBean takes the URL from getUrl, sends a
            // GetQRCodeOptResultRequest with that bean's request and secret codes, and then
            // renders the URL as the QR bitmap.
            switch (type) {
                case Paypal:
                    // For Paypal the URL comes from the bean's result, but the poll uses only the
                    // user id and token.
                    url = ((BindElecTractionBean) object).getResult().getUrl();
                    // 开启轮询
                    startPaypalPolling(userInfo);
                    break;
                case User:
                    url = ((GetQRCodeResultBean) object).getUrl();
                    // 开启轮询
                    startUserPolling(((GetQRCodeResultBean) object));
                    break;
                case Pay:
                    url =  ((GetQRCodeResultBean) object).getUrl();
                    // 开启轮询
                    startPayPolling(((GetQRCodeResultBean) object));
                    break;
                default:
                    Log.d(TAG, "other pay method " + type);
                    break;
            }
            // Polling is started before the bitmap is set, so the request is already on its way
            // when the code appears.
            Bitmap qr = Utils.createQRCode(url);
            getmQRImageView().setImageBitmap(qr);
        }

    }

    /**
     * enzo支付开启轮询
     *
     * @param result
     */
    public void startPayPolling(GetQRCodeResultBean result) {
        // Sends one request through Const.postJsonFromServer; the listener gets the polling
        // listener, the result and this layout so it can act on the response.
        Log.d(TAG, "startPayPolling");
        GetPayQRCodeOptResultRequest getQRCodeOptResultRequest = new GetPayQRCodeOptResultRequest();
        getQRCodeOptResultRequest.requestCode = result.getRequestCode();
        getQRCodeOptResultRequest.secretCode = result.getSecretCode();
        Const.postJsonFromServer(getQRCodeOptResultRequest, new PayPollingRequeatListener(mOnPollingListener, result, this), false);
    }

    /**
     * paypal开启轮询
     *
     * @param userInfo 用户登录信息存储数据bean
     */
    public void startPaypalPolling(UserInfo userInfo) {
        // Builds the request from the user's id and token; null user info only logs and sends
        // nothing.
        Log.d(TAG, "startPaypalPolling");
        if (userInfo == null) {
            Log.d(TAG, "mUserInfo is null");
        } else {
            IsBindElecTractionRequest isBindElecTractionRequest = new IsBindElecTractionRequest();
            isBindElecTractionRequest.userId = userInfo.getUserId();
            isBindElecTractionRequest.utoken = userInfo.getUtoken();
            Const.postJsonFromServer(isBindElecTractionRequest, new PayPalPollingRequeatListener(mOnPollingListener, userInfo, this), false);
        }
    }

    /**
     * 用户中心开启轮询
     *
     * @param result 二维码请求的结果
     */
    public void startUserPolling(GetQRCodeResultBean result) {
        // Same as startPayPolling but with GetQRCodeOptResultRequest and
        // UserPollingRequeatListener.
        Log.d(TAG, "startUserPolling");
        GetQRCodeOptResultRequest getQRCodeOptResultRequest = new GetQRCodeOptResultRequest();
        getQRCodeOptResultRequest.requestCode = result.getRequestCode();
        getQRCodeOptResultRequest.secretCode = result.getSecretCode();
        Const.postJsonFromServer(getQRCodeOptResultRequest, new UserPollingRequeatListener(mOnPollingListener, result, this), false);
    }

    /**
     * With hasAnim true the view is also queued for the fade-in; every caller in this class passes
     * true.
     */
    private void addViews(View view, RelativeLayout.LayoutParams params, boolean hasAnim) {
        if (hasAnim){
            mViews.add(view);
        }
        addView(view, params);
    }

    /**
     * 将其重置，包括背景图也要
     */
    public void reset() {
        // The QR bitmap, the mViews list and the focus-pause flag are left as they are. Because
        // the background bitmap is recycled, the caller must not reuse it after this, and onDraw
        // falls back to plain ImageView drawing.
        Log.d(TAG, "reset");
        isBackBitmapSet = false;
        showScannedBitmap = false;
        isContinuePolling = true;
        if (mBackBitmap != null) {
            mBackBitmap.recycle();
            mBackBitmap = null;
        }
        Log.d(TAG, "remove view button " + mButton + " shade " + mShadeView + " text " + mHintView);
        removeView(mButton);
        removeView(mShadeView);
        removeView(mHintView);
    }

    /**
     * 设置二位码过期控件显示事件
     *
     * @param time
     */
    private void setTimeoutView(long time) {
        // Removing the callback first means only one expiry is ever pending, and each call
        // restarts the countdown.
        removeCallbacks(expiredViewRunnable);
        postDelayed(expiredViewRunnable, time);
    }


    /**
     * Runs on the UI thread because View.postDelayed posts it there.
     */
    private Runnable expiredViewRunnable = new Runnable() {
        @Override
        public void run() {
            showExpiredView();
        }
    };

    /**
     * 显示过期二维码界面
     *
     */
    public void showExpiredView() {
        // The shade is added before the hint and the button, so it sits under them. The hint is
        // first filled with mHintText and then overwritten with the expired string. showAnim runs
        // last so that mViews already holds all three views.
        Log.d(TAG, "showExpiredView");
        if (mShadeShowListener != null) mShadeShowListener.onShowing();
        addShadeView();
        addHintTextView();
        setExpiredHintText();
        addButton();
        showAnim();
        // 过期后不再轮询
        mPausedByFocus = false;
        setContinuePolling(false);
    }

    /**
     * 显示服务器错误界面
     */
    public void showServerErrorView() {
        // Same order of steps as showExpiredView, but with the server error string as the hint.
        Log.d(TAG, "showServerErrorView");
        if (mShadeShowListener != null) mShadeShowListener.onShowing();
        addShadeView();
        addHintTextView();
        setServerErrorHintText();
        addButton();
        showAnim();
        // 报错不再轮询
        mPausedByFocus = false;
        setContinuePolling(false);
    }

    /**
     * 显示动画，具体装入动画View在addView中实现
     */
    private void showAnim() {
        // Every queued view fades in together from alpha 0. The shade, the only ImageView queued,
        // stops at 0.9, so the black overlay lets about a tenth of the QR code show through. The
        // hint and the button go to full alpha.
        Log.d(TAG, "showAnim");
        AnimatorSet mAnimatorSet = new AnimatorSet();
        List<Animator> mAnimators = new ArrayList<>();
        ObjectAnimator mAnimator;
        if (!mViews.isEmpty()){
            for (View v : mViews){
                if (v instanceof ImageView){
                    mAnimator = ObjectAnimator.ofFloat(v, "alpha", 0f, 0.9f);
                } else {
                    mAnimator = ObjectAnimator.ofFloat(v, "alpha", 0f, 1.f);
                }
                mAnimators.add(mAnimator);
            }
            mAnimatorSet.playTogether(mAnimators);
            mAnimatorSet.setDuration(mAnimDuringTime);
            mAnimatorSet.addListener(new AnimatorsListener(mButton));
            mAnimatorSet.start();
        } else {
            Log.d(TAG, "the list mViews is empty");
        }
    }

    /**
     * 添加TextView
     */
    private void addHintTextView() {
        // The view is detached from any current parent first, because adding a view that still has
        // a parent throws IllegalStateException.
        Log.d(TAG, "addHintTextView");
        if (mHintView == null)
            mHintView = new TextView(getContext());
        ViewGroup viewGroup = (ViewGroup) mHintView.getParent();
        if (viewGroup != null)
            ((ViewGroup) mHintView.getParent()).removeView(mHintView);
        mHintView.setText(mHintText);
        mHintView.setTextSize(mHintTextSize);
        mHintView.setTextColor(mHintTextColor);
        // hint见高度设置
        RelativeLayout.LayoutParams mHintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // hint对齐方式
        mHintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Uses the measured height, for example 400 px gives a 100 px top margin; before layout
        // the height is 0 and so is the margin.
        mHintParams.topMargin = getHeight() / 4;
        addViews(mHintView, mHintParams, true);
    }

    /**
     * 设置服务器错误提示文字
     */
    private void setServerErrorHintText() {
        Log.d(TAG, "setServerErrorHintText");
        String serverErrorText = getResources().getString(R.string.qr_code_server_text);
        if (mHintView == null) {
            Log.d(TAG, "mHintView TextView is null");
        } else {
            mHintView.setText(serverErrorText);
        }

    }

    /**
     * 设置过期提示文字
     */
    private void setExpiredHintText() {
        Log.d(TAG, "setExpiredHintText");
        String serverErrorText = getResources().getString(R.string.qr_expired_hine);
        if (mHintView == null) {
            Log.d(TAG, "mHintView TextView is null");
        } else {
            mHintView.setText(serverErrorText);
        }
    }

    /**
     * 添加二维码背影ImageView，颜色为黑色
     */
    private void addShadeView() {
        // The background is fully opaque black; the fade in showAnim sets how much of the QR code
        // shows through.
        Log.d(TAG, "addShadeView");
        if (mShadeView == null) mShadeView = new ImageView(getContext());
        ViewGroup viewGroup = (ViewGroup) mShadeView.getParent();
        if (viewGroup != null)
            ((ViewGroup) mShadeView.getParent()).removeView(mShadeView);
        mShadeView.setBackgroundColor(0xFF000000);
        // mQRCodeViewParams is set in init, so after construction the shade is always added here.
        if (mQRCodeViewParams != null)
            addViews(mShadeView, mQRCodeViewParams, true);
    }

    /**
     * 添加Button
     */
    private void addButton() {
        Log.d(TAG, "addButton");
        if (mButton == null) mButton = new Button(getContext());
        ViewGroup viewGroup = (ViewGroup) mButton.getParent();
        if (viewGroup != null) {
            ((ViewGroup) mButton.getParent()).removeView(mButton);
        }
        mButton.setGravity(Gravity.CENTER);
        // A resource id of 0, set through setmBtBackgroundRes, keeps the button's default
        // background.
        if (mBtBackgroundRes != 0)
            mButton.setBackgroundResource(mBtBackgroundRes);
        mButton.setGravity(Gravity.CENTER);
        mButton.setText(mBtText);
        mButton.setTextSize(mBtSize);
        mButton.setTextColor(Color.WHITE);
        Log.d(TAG, "text " + mButton.getText());
        // Sized from the layout: for a 600x600 layout the button is 100 px tall, sits 100 px above
        // the bottom and, with MATCH_PARENT and a 200 px left margin, runs from x=200 to the right
        // edge.
        RelativeLayout.LayoutParams mBtParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getHeight() / 6);
        mBtParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mBtParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mBtParams.bottomMargin = getHeight() / 6;
        mBtParams.leftMargin = getWidth() / 3;
        addViews(mButton, mBtParams, true);
        startAnim(mButton, 0f, 1f);
        // A click clears the overlay and restores the polling flag before the caller's listener
        // runs, so that listener can start a new code.
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                if (mBtOnClickListener != null) mBtOnClickListener.onClick(v);
            }
        });
    }

    private void startAnim(View target, float s, float e) {
        // Animates the view's alpha from s to e over mAnimDuringTime milliseconds.
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(target, "alpha", s, e);
        mAnimator.setDuration(mAnimDuringTime);
        mAnimator.start();
    }

    /**
     * @return 二维码的imageview
     */
    public QRImageLayout<T>.QRImageView getmQRImageView() {
        return mQRImageView;
    }

    /**
     * Creates the inner view and adds it with the shared full-size params; it is called once, from
     * init.
     */
    private void getQRImageView() {
        mQRImageView = new QRImageView(getContext());

        mQRCodeViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(mQRImageView, mQRCodeViewParams);
    }

    /**
     * Stored for the next overlay; addHintTextView applies it, but both show methods then replace
     * it with a resource string.
     */
    public void setHintText(String mHintText) {
        this.mHintText = mHintText;
    }

    /**
     * In sp, applied the next time the hint view is added.
     */
    public void setHintTextSize(int mHintTextSize) {
        this.mHintTextSize = mHintTextSize;
    }

    public void setHintTextColor(int mHintTextColor) {
        this.mHintTextColor = mHintTextColor;
    }

    public void setOnShadeShowListener(OnShadeShowListener mShadeShowListener) {
        this.mShadeShowListener = mShadeShowListener;
    }

    public void setOnQRClickListener(OnQRClickListener mBtOnClickListener) {
        this.mBtOnClickListener = mBtOnClickListener;
    }

    public void setmBtBackgroundRes(int mBtBackgroundRes) {
        this.mBtBackgroundRes = mBtBackgroundRes;
    }


    /**
     * In sp, applied the next time the button is added.
     */
    public void setmBtSize(float mBtSize) {
        this.mBtSize = mBtSize;
    }

    public void setmBtText(String mBtText) {
        this.mBtText = mBtText;
    }

    /**
     * Milliseconds, used by both the grouped fade and the button fade.
     */
    public void setDuringTime(int mDuringTime) {
        this.mAnimDuringTime = mDuringTime;
    }

    public void setDelayTime(long mDelayTime) {
        this.mDelayTime = mDelayTime;
    }

    /**
     * A non-static inner class, so it reads and writes the outer layout's bitmaps, rects and flags
     * directly.
     */
    private class QRImageView extends ImageView{

        public QRImageView(Context context) {
            super(context);
            initQRImageView();
        }

        public QRImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initQRImageView();
        }

        private void initQRImageView(){
            // The scanned rect is built without a null check on its bitmap; the logo rect is built
            // only when the logo decodes.
            mTCLBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.tcl_icon);
            mScannedBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.scan_code);
            mScannedBitmapRect = new Rect(0, 0, mScannedBitmap.getWidth(), mScannedBitmap.getHeight());
            setBackgroundResource(R.drawable.qrcode_default);
            if (mTCLBitmap != null) {
                mTCLBitmapRect = new Rect(0, 0, mTCLBitmap.getWidth(), mTCLBitmap.getHeight());
            }
        }

        /**
         * Switches the centred icon between the logo and the scanned icon; it only matters while a
         * background bitmap is being drawn.
         */
        public void showScannedBitmap(boolean show) {
            Log.d(TAG, "showScannedBitmap:"+show);
            showScannedBitmap = show;
            invalidate();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Runs until a non-zero width gives a result. Example: width 550 gives half width 50,
            // and a 120x80 logo gives half height 80*50/120, about 33, so the logo is drawn about
            // 100x66 and keeps its aspect ratio.
            if (mTCLBitmapHalfWidth == 0 || mTCLBitmapHalfHeight == 0) {
                mTCLBitmapHalfWidth = (int) (getWidth() / 11f);
                mTCLBitmapHalfHeight = (int) (1.f * mTCLBitmap.getHeight() * mTCLBitmapHalfWidth / mTCLBitmap.getWidth());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Without a usable background bitmap and scanned icon it draws as a normal ImageView.
            // In the other branch the bitmap from setImageBitmap is not drawn, though View.draw
            // still paints the background drawable before onDraw.
            if (!isBackBitmapSet || mBackBitmap==null || mBackBitmap.isRecycled()
                    || mScannedBitmap == null || mScannedBitmap.isRecycled()) {
                super.onDraw(canvas);
            } else {
                if (mViewRect == null) {
                    mViewRect = new Rect(0, 0, getWidth(), getHeight());
                }
                canvas.drawBitmap(mBackBitmap, mBitmapRect, mViewRect, null);
                if (showScannedBitmap) {
                    if (mDesScanRect == null) {
                        // The scanned icon uses the half width on both axes, so it is drawn as a
                        // square whatever its own shape.
                        mDesScanRect = new Rect(getWidth()/2 - mTCLBitmapHalfWidth,
                                getHeight()/2 - mTCLBitmapHalfWidth,
                                getWidth()/2 + mTCLBitmapHalfWidth,
                                getHeight()/2 + mTCLBitmapHalfWidth);
                    }
                    canvas.drawBitmap(mScannedBitmap, mScannedBitmapRect, mDesScanRect, null);
                } else {
                    if (mTCLBitmap != null && mTCLBitmapRect != null) {
                        if (mDesTCLBitmapRect == null) {
                            mDesTCLBitmapRect = new Rect(getWidth()/2 - mTCLBitmapHalfWidth,
                                    getHeight()/2 - mTCLBitmapHalfHeight,
                                    getWidth()/2 + mTCLBitmapHalfWidth,
                                    getHeight()/2 + mTCLBitmapHalfHeight);
                        }
                        canvas.drawBitmap(mTCLBitmap, mTCLBitmapRect, mDesTCLBitmapRect, null);
                    }
                }
            }
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            // Repaints so that onDraw runs again after a new code bitmap is set.
            super.setImageBitmap(bm);
            invalidate();
        }


    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Log.d(TAG, "onWindowFocusChanged " + hasWindowFocus + "  this " + this);
        // The pause is recorded only if polling was running, so an expired or error state, already
        // off, stays off when focus returns.
        if (!hasWindowFocus) {
            if (isContinuePolling) mPausedByFocus = true;
            setContinuePolling(false);
        }
        // Regaining focus reruns setup with the stored bean, type and user info only when losing
        // focus stopped the polling. This regenerates the QR code and sends a new first poll
        // request. An expired or error view keeps polling off.
        if (hasWindowFocus && mPausedByFocus) {
            mPausedByFocus = false;
            setContinuePolling(true);
            setQRCodeUrlAndPolling(mQRBean, mPollingType, mUserInfo);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaves mPausedByFocus as it is, so a pause recorded by an earlier focus loss can still
        // restart polling if focus returns.
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow  this " + this);
        setContinuePolling(false);
    }

    public void setOnPollingListener(OnPollingListener<?> onPollingListener) {
        // Must be set before setQRCodeUrlAndPolling, because each start*Polling method reads it
        // when it builds its listener.
        mOnPollingListener = onPollingListener;
    }

    public void setContinuePolling(boolean isContinue) {
        // Only flips the flag; nothing is sent or cancelled here. The polling listeners get this
        // layout and can read the flag through isContinuePolling.
        Log.d(TAG, "setContinuePolling " + isContinue);
        isContinuePolling = isContinue;
    }

    public boolean isContinuePolling() {
        return isContinuePolling;
    }

}
