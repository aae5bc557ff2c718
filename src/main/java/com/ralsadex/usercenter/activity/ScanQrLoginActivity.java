/*
 * Shows a QR code for signing in from another device, then polls the server until that code is
 * confirmed and switches the stored user. onCreate loads the page background and text config,
 * builds the tip text and reads the launch extras, then asks QrCodePresenter for a code.
 * getQrCodeUrlSuccess hands the image URL to Glide, and only once the image is displayed does
 * startPolling start a countdown timer whose ticks call CheckQRLoginPresenter. A confirmed token
 * in checkLoginSuccess replaces any stored user, saves the new one and, in the save callback,
 * broadcasts the login and finishes. Failures and timer expiry fall back to the error view, from
 * which the centre key requests a new code.
 */
package com.ralsadex.usercenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralsadex.uicompat.util.DimenUtils;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.background.services.aidl.ThirdAppBroadcaster;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.baseactivity.BaseActivity;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.common.ActivityStack;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.util.google.GoogleSignIn;
import com.ralsadex.usercenter.electronic.activation.ActivationUpdater;
import com.ralsadex.usercenter.model.CheckQRStateBean;
import com.ralsadex.usercenter.model.QrCodeBean;
import com.ralsadex.usercenter.model.QrCodePageConfigRespBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.presenter.CheckQRLoginPresenter;
import com.ralsadex.usercenter.presenter.QrCodePresenter;
import com.ralsadex.usercenter.util.CircleTextSpan;
import com.ralsadex.usercenter.util.CountdownListener;
import com.ralsadex.usercenter.util.ListenableCountdownTimer;
import com.ralsadex.usercenter.util.QrCodeLoginPageConfigManager;
import com.ralsadex.usercenter.util.UserInfoUtils;
import com.ralsadex.usercenter.view.CheckQRLoginView;
import com.ralsadex.usercenter.view.QRCodeView;

/**
 * Acts as the view for both presenters: QRCodeView receives the code request result and
 * CheckQRLoginView receives each poll result. The screen is in one of three states (loading, error
 * or QR shown), switched by showLoadingView, showErrorView and showQrCode.
 */
public class ScanQrLoginActivity extends BaseActivity implements QRCodeView, CheckQRLoginView {

    private static final String TAG = "ScanQrLoginActivity";

    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;

    private TextView tipText;
    private ImageView qrImageView;
    private TextView stepsText;
    private ImageView logoView;
    private LinearLayout contentLayout;
    private TextView noticeLabel;
    private TextView noticeText;

    private QrCodePresenter qrPresenter;

    private ListenableCountdownTimer refreshTimer;

    /**
     * When true, a successful login does not open UserDetailActivity; the flag is also passed to
     * ActivityStack.finishAllExceptUserDetail.
     */
    private boolean noShowUserCenter = false;

    /**
     * Sent with the login and logout broadcasts; onStop replaces a null or empty value with
     * "UserCenter".
     */
    private String appId = "";
    private int sourceId = 0;//关联source_id,用于二维码登录

    private String packageName;

    private long startTime = 0;
    /**
     * Created on the first timer tick and reused for every later poll, so it can still be null in
     * onDestroy.
     */
    private CheckQRLoginPresenter checkPresenter;

    //轮询间隔
    private static final long TIME_PERIOD = 5 * 1000L;
    // 超时时间 10 分钟
    private static final long TIME_OUT = 60 * 10 * 1000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558637);

        startTime = System.currentTimeMillis();
        packageName = getIntent().getStringExtra("packageName");
        Logger.debug(TAG,"packageName  "+packageName);
        loadingLayout = findViewById(R.id.ly_main_loading);
        errorLayout = findViewById(R.id.ly_main_error);
        tipText = findViewById(R.id.text_scan_tip);
        qrImageView = findViewById(R.id.img_scan_qr);//二维码图片
        logoView = findViewById(R.id.img_scan_logo);
        contentLayout = findViewById(R.id.layout_scan_content);
        stepsText = findViewById(R.id.text_scan_steps);
        noticeLabel = findViewById(R.id.label_scan_notice);
        noticeText = findViewById(R.id.text_scan_notice);

        //初始化页面数据
        loadPageData();
        //初始化提示文案
        setupTipText();
        readIntentExtras();

        qrPresenter = new QrCodePresenter(this);
        Logger.LogBuilder snLog = Logger.debugLog(TAG);
        snLog.append2("getSN: ");
        snLog.appendSecure(PlatformInfo.getInstance().sn());
        snLog.print();

        // Without a network the method stops after the toast: no loading view, no code request and
        // no exposure event.
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showToast(this, getResources().getString(2131689690), Toast.LENGTH_LONG);
            return;
        }
        // Loading state first, so any old image and error tip are cleared before the request
        // returns.
        showLoadingView();
        qrPresenter.loadQrCode();
        MixedCommonBI expo = CommonBIFactory.createExposureBI();
        expo.setEventId("tcl_home_app_sign_in");
        expo.setAction("on_create");
        expo.send();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and dropped here because its ticks call back into this activity.
        if (qrPresenter != null)
            qrPresenter.detachModel();
        CheckQRLoginPresenter presenter = checkPresenter;
        if (presenter != null)
            presenter.detachModel();
        if (refreshTimer != null){
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug(TAG,"onKeyDown");
        // tipText is made visible only by showErrorView in this class, so the centre key requests
        // a fresh code only from the error state (failed request, failed image or expired timer).
        // The key is still passed on to super in every case.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)&& tipText.getVisibility() == View.VISIBLE) {
            Logger.debug(TAG, "KEYCODE_DPAD_CENTER  View.VISIBLE");
            showLoadingView();
            qrPresenter.loadQrCode();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which readIntentExtras relies on;
        // without it the old extras would be read again.
        setIntent(intent);
        readIntentExtras();
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.currentTimeMillis();
        // Gives appId a default before the activity leaves the foreground, so a later login
        // broadcast carries "UserCenter" when the caller gave no appid.
        if (TextUtils.isEmpty(appId)) {
            appId = "UserCenter";
        }
    }

    @Override
    public void getQrCodeUrlSuccess(QrCodeBean bean) {
        Logger.debug(TAG, "getQrCodeUrlSuccess");
        // A null data object yields null for both values, which takes the error branch below.
        String qrUrl = bean.getData() == null ? null : bean.getData().getImageUrl();
        String qrCode = bean.getData() == null ? null : bean.getData().getCode();
        Logger.LogBuilder urlLog = Logger.debugLog(TAG);
        urlLog.append2("qrUrl: ");
        urlLog.appendSecure(qrUrl);
        urlLog.print();

        // Both values are required: the URL is what gets drawn, and the code is what each poll
        // checks.
        if (TextUtils.isEmpty(qrUrl) || TextUtils.isEmpty(qrCode)) {
            CommonUtils.showToast(this, getResources().getString(2131689734), Toast.LENGTH_LONG);
            showErrorView();
            return;
        }
        loadQrImage(qrUrl,qrCode);
    }

    @Override
    public void getQrCodeUrlFiled(String reason) {
        Logger.debug(TAG, "getQrCodeUrlFiled: " + reason);
        CommonUtils.showToast(this, getResources().getString(2131689734), Toast.LENGTH_LONG);
        showErrorView();
    }

    /**
     * Each call replaces any running timer, so at most one polling loop exists. The timer is built
     * with TIME_OUT 600,000 ms and TIME_PERIOD 5,000 ms; if it ticks once per period, that is
     * about 120 calls to checkQRLogin for one code. After that, onFinish shows the error view and
     * the user must press the centre key for a new code.
     */
    private void startPolling(final String qrCode){
        Logger.LogBuilder codeLog = Logger.debugLog(TAG);
        codeLog.append2("qrCode: ");
        codeLog.appendSecure(qrCode);
        codeLog.print();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        refreshTimer = new ListenableCountdownTimer(TIME_OUT, TIME_PERIOD);
        refreshTimer.setListener(new CountdownListener() {
            @Override
            public void onTick(long l) {
                if (checkPresenter == null){
                    checkPresenter = new CheckQRLoginPresenter(ScanQrLoginActivity.this);
                }
                // qrCode is the value captured when polling started; a new code starts a new timer
                // rather than changing this one.
                checkPresenter.checkQRLogin(qrCode,sourceId);
            }

            @Override
            public void onFinish() {
                // Expiry gives the same screen as a failed request, so the centre key can fetch a
                // new code.
                showErrorView();
            }
        });

        refreshTimer.start();
    }

    private void readIntentExtras() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // Each extra is read again. A missing appid sets appId to null, while sourceId keeps
            // its current value because that value is the default.
            noShowUserCenter = mIntent.getBooleanExtra("noShowUserCenter", false);
            appId = mIntent.getStringExtra("appid");
            mIntent.getStringExtra("fromPage");

            sourceId = mIntent.getIntExtra("sourceId",sourceId);
        }
    }

    /**
     * 初始化提示文案
     */
    @SuppressLint("StringFormatInvalid")
    private void setupTipText() {

        // FULL_STR is formatted with KEY_STR inserted; the key is then located in the result and
        // drawn with CircleTextSpan.
        String KEY_STR = getString(2131689716);
        String FULL_STR = getString(2131689717);
        String SRC_STR = String.format(FULL_STR, KEY_STR);
        SpannableStringBuilder style = new SpannableStringBuilder(SRC_STR);
        try {
            // If the key text is not found, start is -1, setSpan throws, and the catch leaves the
            // tip as plain formatted text.
            int start = SRC_STR.indexOf(KEY_STR);
            int end = start + KEY_STR.length();
            int radiusColor = ContextCompat.getColor(this, 2131099804);
            int textColor = ContextCompat.getColor(this, 2131099806);
            // Both sizes are converted from dp to pixels; at density 2.0, 12 dp gives 24 px of
            // text and 26.67 dp gives a radius of about 53.3 px.
            float textFloatSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26.67f, getResources().getDisplayMetrics());
            style.setSpan(new CircleTextSpan(KEY_STR, textFloatSize, radius, radiusColor, textColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        tipText.setText(style);
    }

    /**
     * 初始化页面数据
     */
    private void loadPageData() {
        // Callbacks from QrCodeLoginPageConfigManager may arrive after the activity closes, so
        // each one checks isDestroyed and isFinishing before touching views.
        QrCodeLoginPageConfigManager.getInstance(this).getBg(new QrCodeLoginPageConfigManager.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (!isDestroyed() && !isFinishing())
                    logoView.setImageBitmap(bitmap);
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure, the drawable from the theme attribute element_background_picture is
                // shown instead.
                if (!isDestroyed() && !isFinishing())
                    logoView.setImageDrawable(DimenUtils.getAttrDrawable(ScanQrLoginActivity.this, R.attr.element_background_picture));
            }
        });

        //请求页面数据后再显示
        contentLayout.setAlpha(0f);
        // Content stays transparent until the text config succeeds or fails, and fades in either
        // way, so the default steps never flash before being replaced.
        QrCodeLoginPageConfigManager.getInstance(this).getText(new QrCodeLoginPageConfigManager.ConfigCallback() {
            @Override
            public void onLoaded(QrCodePageConfigRespBean.DataBean dataBean) {
                if (!isDestroyed() && !isFinishing()) {
                    showPageConfig(dataBean.getStep(), dataBean.getContent());
                    contentLayout.animate().alpha(1f).start();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (!isDestroyed() && !isFinishing()) {
                    // Nulls make showPageConfig fall back to the built-in steps and hide the
                    // notice.
                    showPageConfig(null, null);
                    contentLayout.animate().alpha(1f).start();
                }
            }
        });
    }

    /**
     * Error state: clears the QR image, hides loading and shows the tip that onKeyDown checks
     * before allowing a reload.
     */
    private void showErrorView() {
        qrImageView.setImageDrawable(null);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
    }

    /**
     * Loading state: blank image and hidden tip, so the centre key does nothing while a request is
     * in flight.
     */
    private void showLoadingView() {
        qrImageView.setImageDrawable(null);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
    }

    /**
     * Glide fetches the image into a CustomTarget; polling starts only in onResourceReady, so the
     * server is checked only for a code the user can see.
     */
    private void loadQrImage(String qrUrl,final String qrCode) {
        //加载二维码
        Glide.with(this)
                .load(qrUrl)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Glide clears its target when the request is released, and the drawable
                        // must not stay in the view after that.
                        if (!isDestroyed() && !isFinishing()) {
                            qrImageView.setImageDrawable(null);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (!isDestroyed() && !isFinishing()) {
                            CommonUtils.showToast(ScanQrLoginActivity.this, getResources().getString(2131689734), Toast.LENGTH_LONG);
                            showErrorView();
                        }
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (!isDestroyed() && !isFinishing()) {
                            // showQrCode sets the same drawable again and switches to the QR
                            // state; startPolling then replaces any earlier timer.
                            qrImageView.setImageDrawable(resource);
                            showQrCode(resource);
                            startPolling(qrCode);
                        }
                    }
                });
    }

    private void showQrCode(Drawable resource) {
        qrImageView.setImageDrawable(resource);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
    }

    /**
     * Steps use the server text when it is non-empty, otherwise four numbered local strings joined
     * by newlines; the notice label and text are shown only for a non-empty notice.
     */
    private void showPageConfig(String steps, String notice) {
        if (steps != null && !steps.isEmpty()) {
            stepsText.setText(steps);
        } else {
            String step1 = getString(2131689748);
            String step2 = getString(2131689777);
            String step3 = getString(2131689747);
            String step4 = getString(2131689764);
            stepsText.setText(
                    "1. " + step1 + '\n'
                            + "2. " + step2 + '\n'
                            + "3. " + step3 + '\n'
                            + "4. " + step4
            );
        }
        if (notice != null && !notice.isEmpty()) {
            noticeLabel.setVisibility(View.VISIBLE);
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(notice);
        } else {
            noticeLabel.setVisibility(View.GONE);
            noticeText.setVisibility(View.GONE);
        }
        // A visible notice stays at alpha 0 until its real layout is known, so lines cut off by
        // the view height never show.
        if (noticeText.getVisibility() == View.VISIBLE) {
            noticeLabel.setAlpha(0f);
            noticeText.setAlpha(0f);
            if (noticeText.getViewTreeObserver().isAlive()) {
                // Runs once before the next draw: the listener removes itself first, then trims
                // both texts.
                noticeText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (noticeText.getViewTreeObserver().isAlive()) {
                            noticeText.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        Layout stepsLayout = stepsText.getLayout();
                        if (stepsLayout != null) {
                            int stepsHeight = stepsText.getHeight();
                            int stepsLines = 0;
                            for (int stepsLine = stepsLayout.getLineCount(); stepsLine > 0; stepsLine--) {
                                int stepsLineBottom = stepsLayout.getLineBottom(stepsLine - 1);
                                if (stepsLineBottom <= stepsHeight) {
                                    stepsLines = stepsLine;
                                    break;
                                }
                            }
                            if (stepsLines > 0) {
                                stepsText.setLines(stepsLines);
                            }
                        }

                        Layout layout = noticeText.getLayout();
                        int stepsLines = 0;
                        if (layout != null) {
                            int height = noticeText.getHeight();
                            for (int line = layout.getLineCount(); line > 0; line--) {
                                int lineBottom = layout.getLineBottom(line - 1);
                                if (lineBottom <= height) {
                                    stepsLines = line;
                                    break;
                                }
                            }
                            // If even the first notice line does not fit, the label and text are
                            // hidden rather than faded in.
                            if (stepsLines > 0) {
                                noticeText.setLines(stepsLines);
                                noticeLabel.setAlpha(1f);
                                noticeText.setAlpha(1f);
                            } else {
                                noticeLabel.setVisibility(View.GONE);
                                noticeText.setVisibility(View.GONE);
                            }
                        }
                        // Returning false cancels this draw pass, so the next frame is drawn with
                        // the new line counts.
                        return false;
                    }
                });

            }
        }

    }

    @Override
    public void checkLoginSuccess(CheckQRStateBean result, String reason) {
        Logger.debug(TAG, "packageName  "+packageName);
        if (result != null && result.getData() != null && !TextUtils.isEmpty(result.getData().getToken())) {
            // An existing stored user is removed first, with a logout broadcast and a GoogleSignIn
            // sign-out, so listeners see the old account leave before the new one arrives.
            if (UserInfoStore.readCurrentUser(TCLUserCenterApplication .getInstance()) != null) {
                UserInfoStore.clearCurrentUser(TCLUserCenterApplication .getInstance());
                ThirdAppBroadcaster.sendLogoutBroadcast(appId, TCLUserCenterApplication .getInstance());
                GoogleSignIn.create(this).signOut();
            }

            UserInfo newUser = UserInfoUtils.fromQrStateBean(result);
            // The callback runs after the new user is saved, so the activation update, the detail
            // page and the login broadcast all follow the save. finish then ends the activity, and
            // onDestroy cancels the polling timer.
            UserInfoStore.saveCurrentUserThen(TCLUserCenterApplication .getInstance(), newUser, new Runnable() {
                @Override
                public void run() {
                    ActivationUpdater.updateActivation(newUser.getUserId(), newUser.getEmail(), newUser.getPhone(), TCLUserCenterApplication .getInstance());

                    if (!noShowUserCenter) {
                        Intent intent = new Intent(ScanQrLoginActivity.this, UserDetailActivity.class);
                        intent.putExtra("accessToken", newUser.getAccessToken());
                        intent.putExtra("email", newUser.getEmail());
                        intent.putExtra("phone", newUser.getPhone());
                        startActivity(intent);
                    }
                    Logger.debug(TAG, "AppId = " + appId + "；noShowUserCenter = " + noShowUserCenter);
                    //发广播给需要的APP（登录成功）
                    ThirdAppBroadcaster.sendLoginBroadcast(newUser, appId, TCLUserCenterApplication .getInstance());
                    ActivityStack.finishAllExceptUserDetail(noShowUserCenter);
                    finish();
                }
            });
            // This success event is sent right after the save is requested, not from its callback,
            // and records the server status.
            MixedCommonBI bi = CommonBIFactory.createStateBI();
            bi.setEventId("tcl_home_app_sign_in");
            bi.setAction("sign_in_result");
            bi.put("source_id",sourceId);
            bi.put("success",true);//是否请求成功
            bi.put("status",result.getStatus());
            bi.send();
        }
    }

    @Override
    public void checkLoginFiled(int code, String reason) {
        MixedCommonBI bi = CommonBIFactory.createStateBI();
        bi.setEventId("tcl_home_app_sign_in");
        bi.setAction("sign_in_result");
        bi.put("source_id",sourceId);
        bi.put("success",false);//是否请求成功
        bi.put("status",code);
        bi.put("message",reason);
        bi.send();
    }
}
