/*
 * Account management screen. It shows the stored user's avatar, name, email and phone, asks a
 * presenter for a QR code bitmap, and offers switching account or signing out. onCreate reads the
 * launch extras first because signOut forwards appid and sourceId to the next page. Sign-out
 * clears the stored user, broadcasts the logout for appid, signs out of Google and sends a click
 * event. It then opens UserDetailActivity and finishes this screen. The QR bitmap comes back
 * through onCreateQRCodeBitmapSuccess.
 */
package com.ralsadex.usercenter.activity.manageaccount;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.ralsadex.uicompat.TCLButton;
import com.ralsadex.uicompat.TCLTextView;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.activity.LoginTypeActivity;
import com.ralsadex.usercenter.activity.UserDetailActivity;
import com.ralsadex.usercenter.background.services.aidl.ThirdAppBroadcaster;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.baseactivity.BaseActivity;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.common.ImageLoader;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.util.google.GoogleSignIn;
import com.ralsadex.usercenter.baseapi.widget.TCLPageLayout;
import com.ralsadex.usercenter.baseapi.widget.TCLTabLayout;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.presenter.CreateQRCodeBitmapPresenter;
import com.ralsadex.usercenter.view.CreateQRCodeBitmapView;

/**
 * 该类描述：管理账户界面，显示账户信息和二维码，可切换账号或者登出
 */
public class ManageAccountActivity extends BaseActivity implements CreateQRCodeBitmapView {
    private TCLButton changeAccountButton;
    private TCLButton signOutButton;
    /**
     * Starts as "" but becomes null if the launching intent has no "appid", because getStringExtra
     * returns null for absent keys. It is passed unchanged to the logout broadcast and the next
     * page.
     */
    private String appId = "";
    /**
     * Defaults to 0, both here and when the intent has no "sourceId".
     */
    private int sourceId = 0;
    private CreateQRCodeBitmapPresenter qrCodePresenter;
    private ImageView qrCodeImageView;
    private GoogleSignIn googleSignIn;

    private ImageView avatarImageView;
    private TCLTextView nameTextView;
    private TCLTextView emailTextView;
    private TCLTextView phoneTextView;
    private TCLTextView hintTextView;



    private void openLoginTypePage() {
        Logger.debug("ManageAccountActivity", "changeAccount onClick");
        Intent intent = new Intent(ManageAccountActivity.this, LoginTypeActivity.class);
        intent.putExtra("noShowUserCenter", false);
        startActivity(intent);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            appId = intent.getStringExtra("appid");
            sourceId = intent.getIntExtra("sourceId", 0);
            String fromPage = intent.getStringExtra("fromPage");
        }
    }

    private void initGoogleSignIn() {
        googleSignIn = GoogleSignIn.create(this);
    }

    private void bindViews() {
        TCLTabLayout contentGoldenRatioFrame = findViewById(R.id.content_golden_ratio_frame);
        TCLPageLayout manageLayout = findViewById(R.id.manage_layout);

        avatarImageView = findViewById(R.id.avatar_image_view);
        nameTextView = findViewById(R.id.name_text_view);
        emailTextView = findViewById(R.id.email_address_text_view);
        phoneTextView = findViewById(R.id.phone_text_view);
        changeAccountButton = findViewById(R.id.change_user_account_button);
        signOutButton = findViewById(R.id.sign_out_button);
        hintTextView = findViewById(R.id.hint_text_view);
        qrCodeImageView = findViewById(R.id.qr_code_image_view);
    }

    @SuppressLint("SetTextI18n")
    private void showUserInfo() {
        // With no stored user, the avatar and text views keep their layout contents, but the QR
        // code is still requested below.
        UserInfo userInfo = UserInfoStore.readCurrentUser(this);

        if (userInfo != null) {
            // The default avatar is shown while the image loads and when the URL fails or is
            // absent. CircleCrop clips the loaded image to a circle.
            ImageLoader imageLoader = ImageLoader.of(avatarImageView);
            imageLoader.placeholder(R.drawable.user_default_avatar);
            imageLoader.error(R.drawable.user_default_avatar);
            imageLoader.transform(new CircleCrop());
            imageLoader.loadUrl(userInfo.getAvatar());

            nameTextView.setText(getString(R.string.hi) + ", "  + userInfo.getNickName());
            if (!TextUtils.isEmpty(userInfo.getEmail())) {
                emailTextView.setVisibility(View.VISIBLE);
                emailTextView.setText(getString(R.string.email) + ": " + userInfo.getEmail());
            } else {
                emailTextView.setVisibility(View.GONE);
                // The text is cleared as well as hidden, so no earlier user's value remains in the
                // view.
                emailTextView.setText("");
            }
            if (!TextUtils.isEmpty(userInfo.getPhone())) {
                phoneTextView.setVisibility(View.VISIBLE);
                phoneTextView.setText(getString(R.string.phone_number) + ": " + userInfo.getPhone());
            } else {
                phoneTextView.setVisibility(View.GONE);
                phoneTextView.setText("");
            }
            if (!TextUtils.isEmpty(userInfo.getEmail())) {
                hintTextView.setText(getResources().getString(R.string.format2, userInfo.getEmail()));
            } else if (!TextUtils.isEmpty(userInfo.getPhone())) {
                hintTextView.setText(getResources().getString(R.string.format2, userInfo.getPhone()));
            }
        }
        if (qrCodePresenter == null) {
            qrCodePresenter = new CreateQRCodeBitmapPresenter(this);
        }
        // The QR content comes from a fixed string resource, not from the user's data.
        qrCodePresenter.createQRCodeBitmap(getString(R.string.qr_code_text));
    }

    private void setClickListeners() {
        changeAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLoginTypePage();
            }
        });

        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signOut();
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void signOut() {
        Logger.debug("ManageAccountActivity", "signOutBtn onClick");

        //清除保存的用户信息
        Logger.debug("ManageAccountActivity", " deleteCurrentUserFromTable ");
        // The stored user is cleared before the broadcast and before the next page opens, so
        // UserDetailActivity starts with no current user.
        UserInfoStore.clearCurrentUser(getApplicationContext());
        ThirdAppBroadcaster.sendLogoutBroadcast(appId, TCLUserCenterApplication.getInstance());

        // 输出当前设备SN号
        Logger.LogBuilder logBuilder = Logger.debugLog("ManageAccountActivity");
        logBuilder.append("getSN: ");
        logBuilder.append(PlatformInfo.getInstance().sn());
        logBuilder.print();

        //清除google登录账号
        signOutGoogle();

        //埋点
        MixedCommonBI clickBI = CommonBIFactory.createClickBI();
        clickBI.setPage("sign_out");
        clickBI.setAction("sign_out_btn");
        clickBI.send();

        //启动其他界面
        Intent intent = new Intent(ManageAccountActivity.this, UserDetailActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing UserDetailActivity in
        // the task. finish() then closes this screen, so Back cannot return to the signed-out
        // account.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("appid", appId);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("fromPage", ManageAccountActivity.class.getSimpleName());
        startActivity(intent);
        finish();
    }

    private void signOutGoogle() {
        // googleSignIn is set at the end of onCreate, after the listeners are attached. Clicks are
        // delivered only after onCreate returns, so it is non-null by the time this runs.
        googleSignIn.signOut();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ut_activity_manage_account);

       readIntentExtras();
       bindViews();
       showUserInfo();
       setClickListeners();
       initGoogleSignIn();
    }

    @Override
    public void onCreateQRCodeBitmapFailure(String errorMsg) {
        Logger.debug("ManageAccountActivity", "onCreateQRCodeBitmapFailure:" + errorMsg);
    }

    @Override
    public void onCreateQRCodeBitmapSuccess(Bitmap qrCodeBitmap) {
        Logger.debug("ManageAccountActivity", "onCreateQRCodeBitmapSuccess");
        // The guard covers a callback that arrives with the view unbound. onCreate binds views
        // before showUserInfo issues the request.
        if (qrCodeImageView != null) {
            qrCodeImageView.setImageBitmap(qrCodeBitmap);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy, and only if showUserInfo created it.
        if (qrCodePresenter != null) {
            qrCodePresenter.detachModel();
        }
        super.onDestroy();
    }
}
