/*
 * Runs the user center home screen. It reads the stored account, fills the header, then runs
 * network work in a fixed order. loadData asks for a fresh profile, and success or failure both
 * lead to loadAgreementData. Its legal and VIP-agreement answers meet in showLegalUpdateDialog,
 * and checkUpgradePlan runs only after that dialog is skipped or dismissed; its answer sets the
 * menu's upgrade badge. The content grid is filled from HomePagePreloader holders, and row clicks
 * are routed by presenter type to handlers that report analytics and open a screen, URL or app.
 */
package com.ralsadex.usercenter.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.ralsadex.ff.component.leanbackrecyclerview.BaseRecyclerGridView;
import com.ralsadex.ff.component.leanbackrecyclerview.ItemBridgeAdapter;
import com.ralsadex.ff.component.leanbackrecyclerview.Presenter;
import com.ralsadex.ff.component.leanbackrecyclerview.VerticalGridView;
import com.ralsadex.uicompat.CompatDialog;
import com.ralsadex.uicompat.TCLButton;
import com.ralsadex.uicompat.TCLTextView;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.activity.adapter.PresenterSelector;
import com.ralsadex.usercenter.activity.adapter.SortedItemAdapter;
import com.ralsadex.usercenter.activity.legal.LegalActivity;
import com.ralsadex.usercenter.activity.manageaccount.ManageAccountActivity;
import com.ralsadex.usercenter.activity.softwareupdate.SoftwareUpdateActivity;
import com.ralsadex.usercenter.activity.subscribe.SubscribeActivity;
import com.ralsadex.usercenter.activity.userdetails.banner.BannerGroup;
import com.ralsadex.usercenter.activity.userdetails.banner.BannerItemVO;
import com.ralsadex.usercenter.activity.userdetails.banner.BannerListPresenter;
import com.ralsadex.usercenter.activity.userdetails.meun.MenuItemVO;
import com.ralsadex.usercenter.activity.userdetails.meun.MenuRow;
import com.ralsadex.usercenter.activity.userdetails.meun.MenuRowPresenter;
import com.ralsadex.usercenter.activity.userdetails.myactivity.EmptyMyActivityRow;
import com.ralsadex.usercenter.activity.userdetails.myactivity.MyActivityAdapter;
import com.ralsadex.usercenter.activity.userdetails.myactivity.MyActivityItemVO;
import com.ralsadex.usercenter.activity.userdetails.myactivity.MyActivityRow;
import com.ralsadex.usercenter.activity.userdetails.myactivity.MyActivityRowAdapter;
import com.ralsadex.usercenter.background.services.aidl.ThirdAppBroadcaster;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.baseactivity.BaseActivity;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.common.ActivityStack;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.ImageLoader;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.util.google.GoogleSignIn;
import com.ralsadex.usercenter.baseapi.util.launchthirdapp.ThirdAppLauncher;
import com.ralsadex.usercenter.baseapi.widget.ResizeableLayout;
import com.ralsadex.usercenter.baseapi.widget.TCLLinearLayout;
import com.ralsadex.usercenter.baseapi.widget.leanback.RowCallback;
import com.ralsadex.usercenter.electronic.activation.ActivationUpdater;
import com.ralsadex.usercenter.model.LegalBean;
import com.ralsadex.usercenter.model.UpgradePlanBean;
import com.ralsadex.usercenter.model.VIPAgreementDataBean;
import com.ralsadex.usercenter.model.VIPAgreementStatusBean;
import com.ralsadex.usercenter.presenter.GetUpgradePlanPresenter;
import com.ralsadex.usercenter.presenter.LegalPresenter;
import com.ralsadex.usercenter.presenter.UserInfoPresenter;
import com.ralsadex.usercenter.presenter.VIPAgreementStatusPresenter;
import com.ralsadex.usercenter.util.AccountDialogUtils;
import com.ralsadex.usercenter.util.HomePagePreloader;
import com.ralsadex.usercenter.util.LegalUtils;
import com.ralsadex.usercenter.util.SharedPreferencesUtils;
import com.ralsadex.usercenter.util.UpgradeUtils;
import com.ralsadex.usercenter.util.UserInfoUtils;
import com.ralsadex.usercenter.util.VipAgreementUtils;
import com.ralsadex.usercenter.view.GetUpgradePlanView;
import com.ralsadex.usercenter.view.LegalView;
import com.ralsadex.usercenter.view.UserInfoView;
import com.ralsadex.usercenter.view.VIPAgreementStatusView;

import java.util.List;

/**
 * Serves as the view for four presenters. Their callbacks below write shared fields such as
 * userInfo, the two load flags and the dialogs, and resetState clears all of these together when a
 * new intent arrives.
 */
public class UserDetailActivity extends BaseActivity
                                implements UserInfoView, LegalView, VIPAgreementStatusView, GetUpgradePlanView
{
    private static final String TAG = "UserDetailActivity";

    /**
     * Read from the launching intent and forwarded to the manage-account and login screens.
     * getStringExtra yields null when the extra is absent, so after handleIntent this and fromPage
     * may hold null rather than the empty default.
     */
    private String appId = "";
    /**
     * Falls back to 0 when the intent has no sourceId extra.
     */
    private int sourceId = 0;
    private String fromPage = "";

    /**
     * Account currently shown; null when no stored user was found or after resetState. Header
     * updates test it with UserInfoUtils.isLoggedIn, while profile fetches and account actions
     * gate on AccountDialogUtils.isUserInfoValid.
     */
    private UserInfo userInfo = null;
    /**
     * Set once the legal response or its error has arrived. Paired with vipStatusLoaded, it lets
     * showLegalUpdateDialog get past its guard only after both answers are in.
     */
    private boolean legalLoaded = false;
    private boolean vipStatusLoaded = false;
    private LegalBean.DataBean legalData = null;
    private VIPAgreementDataBean vipAgreementData = null;
    /**
     * Last upgrade result, kept so a menu row delivered later by the preloader gets the same badge
     * state as a row already on screen.
     */
    private boolean upgradeAvailable = false;
    /**
     * Held so that a newer dialog, a new intent or onDestroy can dismiss the one still open.
     */
    private CompatDialog legalDialog = null;
    private CompatDialog upgradeDialog = null;

    /**
     * Each loader is created lazily on first use and reused for later requests.
     */
    private LegalPresenter legalLoader;
    private VIPAgreementStatusPresenter vipAgreementLoader;
    private GetUpgradePlanPresenter upgradePlanLoader;

    /**
     * Returns the screen to a logged-out, nothing-loaded state before a new intent is handled.
     * Dismissing a legal dialog that is still showing fires its dismiss listener, which starts an
     * upgrade check.
     */
    private void resetState() {
        legalLoaded = false;
        vipStatusLoaded = false;
        legalData = null;
        vipAgreementData = null;
        userInfo = null;
        upgradeAvailable = false;
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
        if (legalDialog != null) {
            legalDialog.dismiss();
        }
    }

    /**
     * Merges the legal answer and the VIP agreement answer into at most one dialog, then hands
     * control to the upgrade check.
     */
    private void showLegalUpdateDialog() {
        if (legalDialog != null) {
            legalDialog.dismiss();
        }
        // Both the legal and the VIP agreement responses must have arrived, success or failure,
        // before anything is shown. Each of the four callbacks calls this method, so whichever
        // arrives second opens the dialog. The flags are cleared by resetState and again whenever
        // loadAgreementData starts, so every load waits for fresh answers.
        if (!legalLoaded || !vipStatusLoaded) {
            return;
        }
        Logger.debug(TAG, "showLegalUpdateDialog");
        String userProtocolUrl = null;
        String privacyPolicyUrl = null;
        String serviceTermsUrl = null;
        String vipAgreementContent = null;

        // Legal links are offered only when the server asks for a popup (value 1) and
        // LegalUtils.isNewerVersion accepts the version; otherwise the three URLs stay null. For
        // example, popup 0 yields no legal links whatever the version.
        if (legalData != null && legalData.getPopup() == 1
                && LegalUtils.isNewerVersion(legalData.getVersion())) {
            userProtocolUrl = LegalUtils.getTermsOfAccountUrl(legalData);
            privacyPolicyUrl = LegalUtils.getPrivacyNoticeUrl(legalData);
            serviceTermsUrl = LegalUtils.getSmartServicesTermsUrl(legalData);
        }

        // vipAgreementData is null after a failure or for a guest; needsVipAgreement alone decides
        // whether the VIP section adds content.
        if (LegalUtils.needsVipAgreement(vipAgreementData)) {
            vipAgreementContent = LegalUtils.getVipAgreementContent(vipAgreementData);
        }

        // With nothing to agree to, the upgrade check runs at once, so it is not skipped merely
        // because no dialog appeared.
        if (TextUtils.isEmpty(userProtocolUrl) && TextUtils.isEmpty(privacyPolicyUrl)
                && TextUtils.isEmpty(serviceTermsUrl) && TextUtils.isEmpty(vipAgreementContent)) {
            checkUpgradePlan();
            return;
        }

        // The confirm callback only records acceptance; moving on to the upgrade check is left to
        // the dismiss listener set below.
        legalDialog = LegalUtils.showLegalLinksDialog(this, userProtocolUrl, privacyPolicyUrl,
                serviceTermsUrl, vipAgreementContent, new LegalUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // legalData can be null here when the legal request failed and only the
                        // VIP section was shown.
                        if (legalData != null) {
                            LegalUtils.saveLegalVersion(legalData);
                        }
                        if (LegalUtils.needsVipAgreement(vipAgreementData)) {
                            LegalUtils.acceptVipAgreement(vipAgreementData);
                            // The server-side save uses the account's access token, user id and
                            // country, so it runs only for a logged-in user; a guest's acceptance
                            // stays local.
                            if (UserInfoUtils.isLoggedIn(userInfo)) {
                                VipAgreementUtils.saveVipAgreement(getApplicationContext(),
                                        userInfo.getAccessToken(), userInfo.getUserId(),
                                        userInfo.getCountryAbbr(), vipAgreementData);
                            }
                        }
                    }
                });

        // The upgrade check waits for this dialog to close, so the upgrade dialog follows the
        // legal one rather than opening over it. If showLegalLinksDialog returns null, no listener
        // is set and this path does not reach checkUpgradePlan.
        if (legalDialog != null) {
            legalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    checkUpgradePlan();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleIntent must run before refreshLoginState so the extras are in place, and initViews
        // must run before it because refreshLoginState updates the header views and the content
        // adapter synchronously.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter);
        handleIntent(getIntent());
        initViews();
        setupClickListeners();
        // false because a first creation has nothing to reset.
        refreshLoginState(false);

        // Exposure events for home_page are reported on create, start and resume, each tagged with
        // its lifecycle step.
        MixedCommonBI mixedCommonBI = CommonBIFactory.createExposureBI();
        mixedCommonBI.setColumnName("home_page");
        mixedCommonBI.setBlockName("on_create");
        mixedCommonBI.report();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest launch. refreshLoginState(true) then
        // drops the old account, results and dialogs before reloading.
        setIntent(intent);
        handleIntent(intent);
        refreshLoginState(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MixedCommonBI mixedCommonBI = CommonBIFactory.createExposureBI();
        mixedCommonBI.setColumnName("home_page");
        mixedCommonBI.setBlockName("on_resume");
        mixedCommonBI.report();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so returning to this screen also calls
        // ActivityStack.finishOthers with it.
        ActivityStack.finishOthers(this);

        MixedCommonBI mixedCommonBI = CommonBIFactory.createExposureBI();
        mixedCommonBI.setColumnName("home_page");
        mixedCommonBI.setBlockName("on_start");
        mixedCommonBI.report();
    }

    @Override
    protected void onDestroy() {
        // Each presenter is detached from this activity and any open dialog is dismissed before
        // the shared preloader singleton is released.
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
        if (userInfoLoader != null) {
            userInfoLoader.detachModel();
        }
        if (legalLoader != null) {
            legalLoader.detachView();
        }
        if (vipAgreementLoader != null) {
            vipAgreementLoader.detachView();
        }
        if (legalDialog != null) {
            legalDialog.dismiss();
        }
        if (upgradePlanLoader != null) {
            upgradePlanLoader.detachModel();
        }
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
        HomePagePreloader.getInstance().release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult requestCode：" + requestCode);
        // Request code 1 is used by both bind buttons. Only a "Success" result refetches the
        // profile, and the refetch reruns the agreement checks through getUserInfoSuccess.
        if (requestCode == 1) {
            if (data != null) {
                String result = data.getStringExtra("result");
                if ("Success".equals(result) && AccountDialogUtils.isUserInfoValid(userInfo)) {
                    userInfoLoader.getUserInfo(userInfo.getUserId(), userInfo.getAccessToken());
                }
            }
        }
    }

    @Override
    public void onLegalSuccess(LegalBean legalBean) {
        // Success and error both mark the legal answer as arrived, so a failed request never
        // blocks the VIP dialog or the upgrade check; an error just leaves legalData null.
        legalLoaded = true;
        legalData = legalBean.getData();
        showLegalUpdateDialog();
    }

    @Override
    public void onLegalError(String msg) {
        legalLoaded = true;
        legalData = null;
        showLegalUpdateDialog();
    }

    @Override
    public void onVIPAgreementStatusSuccess(VIPAgreementStatusBean vipAgreementStatusBean) {
        // Same pattern for VIP status: either outcome sets the flag, and failure leaves
        // vipAgreementData null.
        vipStatusLoaded = true;
        vipAgreementData = vipAgreementStatusBean.getData();
        showLegalUpdateDialog();
    }

    @Override
    public void onVIPAgreementStatusFailure(String description) {
        // loadAgreementData also calls this directly for a logged-out user. In that case
        // vipStatusLoaded is set before the legal answer arrives, and the dialog waits on legal
        // alone.
        vipStatusLoaded = true;
        vipAgreementData = null;
        showLegalUpdateDialog();
    }

    private void checkUpgradePlan() {
        Logger.debug(TAG, "getUpgradePlan");
        // The presenter is built once; each call issues a fresh request answered by
        // getUpgradePlanSuccess or getUpgradePlanFailure.
        if (upgradePlanLoader == null) {
            upgradePlanLoader = new GetUpgradePlanPresenter(getApplicationContext(), this);
        }
        upgradePlanLoader.getUpgradePlan();
    }

    private void loadAgreementData() {
        // Clearing the flags and data first makes the coming responses, not earlier ones, decide
        // the dialog.
        legalLoaded = false;
        vipStatusLoaded = false;
        legalData = null;
        vipAgreementData = null;
        if (legalLoader == null) {
            legalLoader = new LegalPresenter(this);
        }
        legalLoader.loadLegal(this);

        // VIP status needs the account's token, id and country, so a logged-out user gets an
        // immediate synthetic failure instead of a request.
        if (UserInfoUtils.isLoggedIn(userInfo)) {
            if (vipAgreementLoader == null) {
                vipAgreementLoader = new VIPAgreementStatusPresenter(this);
            }
            vipAgreementLoader.getAgreementStatus(this, userInfo.getAccessToken(),
                    userInfo.getUserId(), userInfo.getCountryAbbr());
        } else {
            onVIPAgreementStatusFailure("not login");
        }
    }

    @Override
    public void getUpgradePlanSuccess(UpgradePlanBean upgradePlanBean) {
        Logger.debug(TAG, "getUpgradePlanSuccess");
        // Any earlier upgrade dialog is dismissed before UpgradeUtils builds one from this result.
        // The badge flag is then derived from the same result.
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
        upgradeDialog = UpgradeUtils.showUpgradeDialog(this, upgradePlanBean.getResult());
        upgradeAvailable = UpgradeUtils.hasNewVersion(upgradePlanBean.getResult());

        // The adapter's row is not edited in place. A copy gets the new badge and replaces the row
        // only when the badge actually flips. For example, upgradeAvailable true with the badge
        // already visible leaves badgeChanged false and the adapter untouched. With no menu row
        // yet, the menu holder listener in loadData applies the flag later.
        MenuRow currentMenuRow = contentAdapter.findItem(MenuRow.class);
        if (currentMenuRow != null) {
            boolean badgeChanged = false;
            MenuRow copyMenuRow = currentMenuRow.copy();
            List<MenuItemVO> menuItems = copyMenuRow.getItems();
            if (menuItems != null && !menuItems.isEmpty()) {
                for (MenuItemVO item : menuItems) {
                    // Only the first SoftwareUpgrade item is considered, because the loop breaks
                    // there.
                    if (item.getType() == MenuItemVO.Type.SoftwareUpgrade) {
                        if (upgradeAvailable != item.isBadgeVisible()) {
                            item.setBadgeVisible(upgradeAvailable);
                            badgeChanged = true;
                        }
                        break;
                    }
                }
            }
            if (badgeChanged) {
                contentAdapter.replaceItem(MenuRow.class, copyMenuRow);
            }
        }
    }

    @Override
    public void getUpgradePlanFailure() {
        Logger.debug(TAG, "getUpgradePlanFailure");
    }

    /* ===============================================================================
            ===                      User info operation.                          ===
       =============================================================================== */
    private UserInfoPresenter userInfoLoader;

    /**
     * Entry point for a stored account. When fillNickName returns true, the record is written back
     * through UserInfoStore. The header is then redrawn, and loadData starts the network chain.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (UserInfoUtils.fillNickName(this.userInfo)) {
            UserInfoStore.saveCurrentUser(getApplicationContext(), this.userInfo);
        }
        Logger.LogBuilder logBuilder = Logger.debugLog(TAG);
        logBuilder.append("getUserInfoFromDBSuccess: ");
        logBuilder.appendSecure(this.userInfo);
        logBuilder.print();
        refreshUserViews();
        updateLoginStatus();
        loadData();
    }

    /**
     * Logged-out path. It clears the account but still runs loadData, so banners, menu and the
     * agreement and upgrade chain load for guests too.
     */
    public void onUserInfoLoadFailed() {
        Logger.debug(TAG, "getUserInfoFromDBFailed");
        userInfo = null;
        refreshUserViews();
        updateLoginStatus();
        loadData();
    }

    @Override
    public void getUserInfoSuccess(RegisterBean registerBean) {
        // fromRegisterBean converts the response, and copyUserInfo combines it with the held
        // userInfo. That held object is what is logged, displayed and saved below.
        UserInfo newUserInfo = UserInfoUtils.fromRegisterBean(registerBean);
        UserInfoUtils.copyUserInfo(userInfo, newUserInfo);
        UserInfoUtils.fillNickName(userInfo);
        Logger.LogBuilder logBuilder = Logger.debugLog(TAG);
        logBuilder.append("getUserInfoSuccess: ");
        logBuilder.appendSecure(userInfo);
        logBuilder.print();
        refreshUserViews();
        // Agreements load only after the profile answer, so the VIP status request uses the
        // refreshed account.
        loadAgreementData();

        // Passes the returned username, email and phone to ActivationUpdater before the merged
        // account is stored.
        ActivationUpdater.updateActivation(
                registerBean.getUser().getUsername(),
                registerBean.getUser().getEmail(),
                registerBean.getUser().getPhone(),
                TCLUserCenterApplication.getInstance());
        UserInfoStore.saveCurrentUser(getApplicationContext(), userInfo);
    }

    @Override
    public void getUserInfoField(String failedMsg) {
        Logger.debug(TAG, "getUserInfoField: " + failedMsg);
        loadAgreementData();
    }

    private void refreshLoginState(boolean isResetState) {
        // true only when coming from onNewIntent.
        if (isResetState) {
            resetState();
        }
        checkLoginState();
    }

    private void checkLoginState() {
        // This local shadows the field; the field is set only through setUserInfo or cleared by
        // onUserInfoLoadFailed. Each branch also reports a login-state event with is_login true or
        // false.
        UserInfo userInfo = UserInfoStore.readCurrentUser(getApplicationContext());
        if (userInfo != null) {
            setUserInfo(userInfo);
            MixedCommonBI mixedCommonBI = CommonBIFactory.createStateBI();
            mixedCommonBI.setColumnName("home_page");
            mixedCommonBI.setBlockName("login_state");
            mixedCommonBI.putExtra("is_login", true);
            mixedCommonBI.report();
        } else {
            onUserInfoLoadFailed();
            MixedCommonBI mixedCommonBI = CommonBIFactory.createStateBI();
            mixedCommonBI.setColumnName("home_page");
            mixedCommonBI.setBlockName("login_state");
            mixedCommonBI.putExtra("is_login", false);
            mixedCommonBI.report();
        }
    }

    /* ===============================================================================
            ===                         Views and actions.                         ===
       =============================================================================== */

    private ResizeableLayout resizeLayout;
    private TCLLinearLayout accountLayout;
    private ImageView statusImage;
    private TCLTextView statusText;
    private View headerSpacer;
    private View headerFullSpacer;
    private ImageView avatarImage;
    private TCLTextView greetingText;
    private LinearLayout emailContainer;
    private TCLTextView emailText;
    private TCLButton bindEmailButton;
    private LinearLayout phoneContainer;
    private TCLTextView phoneText;
    private TCLButton bindPhoneButton;
    private VerticalGridView contentGrid;

    /**
     * Keeps rows keyed by row class. replaceItem(Class, item) swaps the row of that class, and
     * replaceItems puts several rows of one class.
     */
    private SortedItemAdapter contentAdapter;

    private void initViews() {
        resizeLayout = findViewById(R.id.as_resize_layout);

        accountLayout = findViewById(R.id.ll_account_and_setting);
        statusImage = findViewById(R.id.iv_account_and_setting_status);
        statusText = findViewById(R.id.tv_account_and_setting_status);
        headerSpacer = findViewById(R.id.view_header_gap_vertical);
        headerFullSpacer = findViewById(R.id.view_header_gap_vertical_full);
        avatarImage = findViewById(R.id.img_portrait);
        greetingText = findViewById(R.id.tv_greeting);
        emailContainer = findViewById(R.id.account_email_panel);
        emailText = findViewById(R.id.tv_email);
        bindEmailButton = findViewById(R.id.btn_bind_email);
        phoneContainer = findViewById(R.id.account_phone_panel);
        phoneText = findViewById(R.id.tv_phone);
        bindPhoneButton = findViewById(R.id.btn_bind_phone);
        contentGrid = findViewById(R.id.rv_content);

        // The bridge adapter pairs each row from contentAdapter with a presenter chosen by
        // PresenterSelector; row data stays in contentAdapter.
        contentAdapter = new SortedItemAdapter();
        PresenterSelector presenterSelector = new PresenterSelector();
        ItemBridgeAdapter wrapper = new ItemBridgeAdapter(contentAdapter, presenterSelector);
        contentGrid.setAdapter(wrapper);
        contentGrid.setListenLongClickScroll(true);
        contentGrid.setExposureListener(true, new BaseRecyclerGridView.OnExposureListener() {
            @Override
            public void onExposure(List<Integer> indexes) {
                // Indexes from the grid are checked against the adapter's current item list. With
                // 3 items, index 3 or -1 is skipped. Only rows implementing RowCallback report
                // exposure.
                if (indexes == null || indexes.isEmpty()) {
                    return;
                }
                List<?> items = contentAdapter.getItems();
                if (items.isEmpty()) {
                    return;
                }
                for (Integer idx : indexes) {
                    if (idx == null || idx < 0 || idx > items.size() - 1) {
                        continue;
                    }
                    if (items.get(idx) instanceof RowCallback) {
                        ((RowCallback) items.get(idx)).reportExposure();
                    }
                }
            }
        });
        // A click installs a row-specific listener on that row's presenter rather than acting at
        // once. The inner action runs when the presenter calls that listener with the chosen
        // banner, menu item or activity.
        wrapper.setOnItemClickListener(new ItemBridgeAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(ItemBridgeAdapter.ViewHolder itemViewHolder) {
                Presenter presenter = itemViewHolder.getPresenter();
                // A presenter of any type not listed here gets no handler.
                if (presenter instanceof BannerListPresenter) {
                    handleBannerClick((BannerListPresenter) presenter);
                } else if (presenter instanceof MenuRowPresenter) {
                    handleMenuClick((MenuRowPresenter) presenter);
                } else if (presenter instanceof MyActivityRowAdapter) {
                    handleShortActivityClick((MyActivityRowAdapter) presenter);
                } else if (presenter instanceof MyActivityAdapter) {
                    handleLongActivityClick((MyActivityAdapter) presenter);
                }
            }
        });
        resizeLayout.setOnSwitchAnimationListener(new ResizeableLayout.OnSwitchAnimationListener() {
            @Override
            public void onSwitchAnimationStart(ResizeableLayout.State targetState) {
                // Exposure is rechecked with a delay of 500 after a resize starts, since the rows
                // on screen may change with the new size.
                contentGrid.scheduleExposureCallbacks(500);
            }

            @Override
            public void onSwitchAnimationEnd(ResizeableLayout.State finalState) {
                contentGrid.cancelLongClickScroll();
            }
        });
        resizeLayout.setOnResizeFractionUpdateListener(new ResizeableLayout.OnResizeFractionUpdateListener() {
            @Override
            public void onFractionUpdated(float fraction) {
                // Fraction 0 shrinks the avatar to 40% and makes the greeting, email and phone
                // transparent; fraction 1 shows them at full size. The spacer moves the other way:
                // with a full-spacer width of 200 and fraction 0.25, scale is 0.55 and the spacer
                // is 150 wide.
                float scale = 0.4f + 0.6f * fraction;
                avatarImage.setScaleX(scale);
                avatarImage.setScaleY(scale);
                greetingText.setAlpha(fraction);
                emailContainer.setAlpha(fraction);
                phoneContainer.setAlpha(fraction);
                headerSpacer.getLayoutParams().width = (int) (headerFullSpacer.getLayoutParams().width * (1F - fraction));
                headerSpacer.requestLayout();
            }
        });
        // Starts collapsed, with false as the second argument. The account button stays
        // unfocusable until a banner or menu row arrives in loadData.
        resizeLayout.setState(ResizeableLayout.State.COLLAPSED, false);
        accountLayout.setFocusable(false);
    }

    private void setupClickListeners() {
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A valid account opens account management with the launch extras. Otherwise
                // goToLogin clears any stale stored user before showing login. Each branch reports
                // its own click event.
                if (AccountDialogUtils.isUserInfoValid(userInfo)) {
                    Intent intent = new Intent(UserDetailActivity.this, ManageAccountActivity.class);
                    intent.putExtra("appid", appId);
                    intent.putExtra("sourceId", sourceId);
                    intent.putExtra("fromPage", UserDetailActivity.class.getSimpleName());
                    startActivity(intent);

                    MixedCommonBI mixedCommonBI = CommonBIFactory.createClickBI();
                    mixedCommonBI.setColumnName("home_page");
                    mixedCommonBI.setBlockName("manage_account_btn");
                    mixedCommonBI.report();
                } else {
                    goToLogin();

                    MixedCommonBI mixedCommonBI = CommonBIFactory.createClickBI();
                    mixedCommonBI.setColumnName("home_page");
                    mixedCommonBI.setBlockName("sign_in_btn");
                    mixedCommonBI.report();
                }
            }
        });
        bindPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bind buttons open BindPhoneActivity with request code 1 and differ only in
                // the bindtype extra; onActivityResult handles the answer.
                Intent intent = new Intent(UserDetailActivity.this, BindPhoneActivity.class);
                intent.putExtra("bindtype", "phone");
                startActivityForResult(intent, 1);
            }
        });
        bindEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserDetailActivity.this, BindPhoneActivity.class);
                intent.putExtra("bindtype", "Email");
                startActivityForResult(intent, 1);
            }
        });
    }

    private void updateLoginStatus() {
        // Switches the header button between the manage-account and sign-in icon and label.
        if (UserInfoUtils.isLoggedIn(userInfo)) {
            statusImage.setImageResource(R.drawable.ic_manage_account);
            statusText.setText(R.string.usercenter_manage_account);
        } else {
            statusImage.setImageResource(R.drawable.ic_userlist_login_img);
            statusText.setText(R.string.usercenter_homepage_signin);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateNickname() {
        if (UserInfoUtils.isLoggedIn(userInfo)) {
            greetingText.setVisibility(View.VISIBLE);
            // Produces "<hello>, <nickname>" from the localized greeting; the lint suppression
            // covers this concatenation.
            String hello = getResources().getString(R.string.usercenter_hello);
            greetingText.setText(hello + ", " + userInfo.getNickName());
        } else {
            greetingText.setVisibility(View.GONE);
            greetingText.setText("");
        }
    }

    private void updateAvatar() {
        // Logged in, the avatar URL loads with the default profile portrait as placeholder and on
        // error. Logged out, the logged-out portrait is shown. Both are circle-cropped.
        if (UserInfoUtils.isLoggedIn(userInfo)) {
            ImageLoader imageLoader = ImageLoader.of(avatarImage);
            imageLoader.placeholder(R.drawable.usercenter_default_profile_portrait);
            imageLoader.error(R.drawable.usercenter_default_profile_portrait);
            imageLoader.transform(new CircleCrop());
            imageLoader.loadUrl(userInfo.getAvatar());
        } else {
            ImageLoader imageLoader = ImageLoader.of(avatarImage);
            imageLoader.transform(new CircleCrop());
            imageLoader.loadResource(R.drawable.usercenter_default_logout_portrait);
        }
    }

    private void updatePhone() {
        // The phone row is shown only for a logged-in user with a phone number and only when the
        // "phtext" preference is true. The number is still written to the text view when the
        // preference hides the row.
        if (UserInfoUtils.isLoggedIn(userInfo) && !TextUtils.isEmpty(userInfo.getPhone())) {
            boolean isShow = SharedPreferencesUtils.getSPBoolean(
                    TCLUserCenterApplication.getInstance(), "phtext");
            phoneContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
            bindPhoneButton.setVisibility(View.GONE);
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(userInfo.getPhone());
        } else {
            phoneContainer.setVisibility(View.GONE);
            phoneText.setVisibility(View.GONE);
            phoneText.setText("");
            bindPhoneButton.setVisibility(View.GONE);
        }
    }

    private void updateEmail() {
        // Unlike the phone row, the email row shows whenever a logged-in account has an email,
        // with no preference check.
        if (UserInfoUtils.isLoggedIn(userInfo) && !TextUtils.isEmpty(userInfo.getEmail())) {
            emailContainer.setVisibility(View.VISIBLE);
            bindEmailButton.setVisibility(View.GONE);
            emailText.setVisibility(View.VISIBLE);
            emailText.setText(userInfo.getEmail());
        } else {
            emailContainer.setVisibility(View.GONE);
            emailText.setVisibility(View.GONE);
            emailText.setText("");
            bindEmailButton.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws every header part from userInfo; called after each change to it.
     */
    private void refreshUserViews() {
        updateEmail();
        updatePhone();
        updateNickname();
        updateAvatar();
    }

    /* ===============================================================================
            ===                             Data loading.                          ===
       =============================================================================== */
    private void loadData() {
        // No network only produces a toast; loading still goes ahead.
        boolean networkAvailable = CommonUtils.isNetworkAvailable(this);
        if (!networkAvailable) {
            Logger.debug(TAG, "network_error");
            CommonUtils.showToast(this,
                    getResources().getString(R.string.usercenter_nonetwork_prompted), 1);
        }
        // A valid stored account triggers a fresh profile fetch. Otherwise getUserInfoField is
        // called directly, so the agreement chain still starts.
        if (AccountDialogUtils.isUserInfoValid(this.userInfo)) {
            if (userInfoLoader == null) {
                userInfoLoader = new UserInfoPresenter(this);
            }
            userInfoLoader.getUserInfo(this.userInfo.getUserId(), this.userInfo.getAccessToken());
        } else {
            getUserInfoField("not login");
        }
        // Placeholder rows fill the banner and activity slots, so the grid holds a row of each
        // kind before the preloader answers.
        contentAdapter.replaceItem(BannerGroup.class, new BannerGroup());
        contentAdapter.replaceItem(MyActivityRow.class, new EmptyMyActivityRow());

        // Listeners are added to the preloader's holders each time loadData runs; each delivered
        // value replaces the row of its class.
        HomePagePreloader.getInstance().init(getApplicationContext());
        HomePagePreloader.getInstance().getBannersHolder()
                .addListener(new HomePagePreloader.ObservableValue.ValueListener<BannerGroup>() {
                    @Override
                    public boolean onChanged(BannerGroup value) {
                        contentAdapter.replaceItem(BannerGroup.class, value);
                        // Focus on the account button is enabled in a runnable posted to the grid,
                        // so it runs after the current UI work that took in the new row.
                        contentGrid.post(new Runnable() {
                            @Override
                            public void run() {
                                accountLayout.setFocusable(true);
                            }
                        });
                        return true;
                    }
                });
        HomePagePreloader.getInstance().getMenuHolder()
                .addListener(new HomePagePreloader.ObservableValue.ValueListener<MenuRow>() {
                    @Override
                    public boolean onChanged(MenuRow value) {
                        // The preloaded menu gets the stored upgrade flag on every SoftwareUpgrade
                        // item before display, so a row arriving after getUpgradePlanSuccess still
                        // shows the right badge.
                        if (value.getItems() != null && !value.getItems().isEmpty()) {
                            for (MenuItemVO item : value.getItems()) {
                                if (item.getType() == MenuItemVO.Type.SoftwareUpgrade) {
                                    item.setBadgeVisible(upgradeAvailable);
                                }
                            }
                        }
                        contentAdapter.replaceItem(MenuRow.class, value);
                        contentGrid.post(new Runnable() {
                            @Override
                            public void run() {
                                accountLayout.setFocusable(true);
                            }
                        });
                        return true;
                    }
                });
        HomePagePreloader.getInstance().getActivitiesHolder()
                .addListener(new HomePagePreloader.ObservableValue.ValueListener<List<MyActivityRow>>() {
                    @Override
                    public boolean onChanged(List<MyActivityRow> value) {
                        // An empty list puts back the single EmptyMyActivityRow, so the activity
                        // slot always holds a row.
                        if (!value.isEmpty()) {
                            contentAdapter.replaceItems(MyActivityRow.class, value);
                        } else {
                            contentAdapter.replaceItem(MyActivityRow.class, new EmptyMyActivityRow());
                        }
                        return true;
                    }
                });
    }

    private void handleIntent(Intent intent) {
        // With a null intent the previous values are kept and only logged.
        if (intent != null) {
            appId = intent.getStringExtra("appid");
            sourceId = intent.getIntExtra("sourceId", 0);
            fromPage = intent.getStringExtra("fromPage");
        }
        Logger.LogBuilder logBuilder = Logger.debugLog(TAG);
        logBuilder.append("getUserInfoFromDB: ");
        logBuilder.appendKeyValue("mAppId=", appId);
        logBuilder.appendKeyValue(", mFromPage=", fromPage);
        logBuilder.print();
    }

    /* ===============================================================================
            ===                        Login and logout.                           ===
       =============================================================================== */
    private void goToLogin() {
        // Only when a stored user exists is it cleared, a logout broadcast sent with appId and
        // Google sign-out triggered. The login screen opens either way, with the same extras as
        // account management.
        if (UserInfoStore.readCurrentUser(TCLUserCenterApplication.getInstance()) != null) {
            Logger.debug(TAG, " deleteCurrentUserFromTable ");
            UserInfoStore.clearCurrentUser(TCLUserCenterApplication.getInstance());
            ThirdAppBroadcaster.sendLogoutBroadcast(appId, TCLUserCenterApplication.getInstance());
            GoogleSignIn.create(this).signOut();
        }
        Intent intent = new Intent(this, LoginTypeActivity.class);
        intent.putExtra("appid", appId);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("fromPage", UserDetailActivity.class.getSimpleName());
        startActivity(intent);
    }

    /* ===============================================================================
            ===                       Click action handlers.                       ===
       =============================================================================== */
    private void handleBannerClick(BannerListPresenter presenter) {
        // Reports a banner click with its id, name and position. WEB banners then open their URL
        // and APP banners their action, each showing a toast when ThirdAppLauncher returns false;
        // an empty URL or null action does nothing.
        presenter.setOnBannerClickListener(new BannerListPresenter.OnBannerClickListener() {
            @Override
            public void onBannerClick(BannerItemVO localBanner) {
                Logger.debug(TAG, "banner item clicked");

                MixedCommonBI mixedCommonBI = CommonBIFactory.createClickBI();
                mixedCommonBI.setColumnName("banner");
                mixedCommonBI.setBlockId(String.valueOf(localBanner.getId()));
                mixedCommonBI.setBlockName(localBanner.getBannerName());
                mixedCommonBI.setPosition(localBanner.getSelectedIndex(), localBanner.getListIndex());
                mixedCommonBI.report();

                switch (localBanner.getType()) {
                    case WEB:
                        if (!TextUtils.isEmpty(localBanner.getUrl())) {
                            boolean res = new ThirdAppLauncher(getApplicationContext())
                                    .startByHandler(localBanner.getUrl());
                            if (!res) {
                                CommonUtils.showToast(getApplicationContext(), getString(R.string.operation_prompt_failed));
                            }
                        }
                        break;
                    case APP:
                        if (localBanner.getActionUrl() != null) {
                            boolean res = new ThirdAppLauncher(getApplicationContext())
                                    .startWithAction(localBanner.getActionUrl());
                            if (!res) {
                                CommonUtils.showToast(getApplicationContext(), getString(R.string.no_app_opened));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void handleMenuClick(MenuRowPresenter presenter) {
        // Legal and SoftwareUpgrade open their own screens. Web and App go through
        // ThirdAppLauncher with no failure toast. Subscribe opens SubscribeActivity only for a
        // valid account and otherwise the login type picker.
        presenter.setOnMenuClickListener(new MenuRowPresenter.OnMenuClickListener() {
            @Override
            public void onMenuClick(MenuItemVO localMenuItem) {
                Logger.debug(TAG, "menu item clicked");

                MixedCommonBI mixedCommonBI = CommonBIFactory.createClickBI();
                mixedCommonBI.setColumnName("app");
                mixedCommonBI.setBlockId(String.valueOf(localMenuItem.getId()));
                mixedCommonBI.setBlockName(localMenuItem.getAppName());
                mixedCommonBI.setPosition(localMenuItem.getRowNum(), localMenuItem.getPosition());
                mixedCommonBI.report();

                switch (localMenuItem.getType()) {
                    case Legal:
                        Intent legalIntent = new Intent(UserDetailActivity.this, LegalActivity.class);
                        startActivity(legalIntent);
                        break;
                    case SoftwareUpgrade:
                        Intent upgradeIntent = new Intent(UserDetailActivity.this, SoftwareUpdateActivity.class);
                        startActivity(upgradeIntent);
                        break;
                    case Web:
                        if (!TextUtils.isEmpty(localMenuItem.getAppUrl())) {
                            new ThirdAppLauncher(getApplicationContext())
                                    .startByHandler(localMenuItem.getAppUrl());
                        }
                        break;
                    case App:
                        if (localMenuItem.getActionUrl() != null) {
                            new ThirdAppLauncher(getApplicationContext())
                                    .startWithAction(localMenuItem.getActionUrl());
                        }
                        break;
                    case Subscribe:
                        if (AccountDialogUtils.isUserInfoValid(userInfo)) {
                            Intent subIntent = new Intent(UserDetailActivity.this, SubscribeActivity.class);
                            startActivity(subIntent);
                        } else {
                            AccountDialogUtils.openLoginType(UserDetailActivity.this);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void handleShortActivityClick(MyActivityRowAdapter presenter) {
        // Launches an activity item's WEB URL or APP action bean, with a toast when
        // ThirdAppLauncher returns false. Items of other types only report the click.
        presenter.setOnMyActivityClickListener(new MyActivityRowAdapter.OnMyActivityRowClickListener() {
            @Override
            public void onItemClick(MyActivityItemVO localActivityItem) {
                Logger.debug(TAG, "short activity item clicked");

                MixedCommonBI mixedCommonBI = CommonBIFactory.createClickBI();
                mixedCommonBI.setColumnName("activity");
                mixedCommonBI.setBlockId(String.valueOf(localActivityItem.getId()));
                mixedCommonBI.setBlockName(localActivityItem.getBannerName());
                mixedCommonBI.setPosition(localActivityItem.getRowPosition(), localActivityItem.getItemPosition());
                mixedCommonBI.report();

                switch (localActivityItem.getType()) {
                    case WEB:
                        if (!TextUtils.isEmpty(localActivityItem.getUrl())) {
                            boolean res = new ThirdAppLauncher(getApplicationContext())
                                    .startByHandler(localActivityItem.getUrl());
                            if (!res) {
                                CommonUtils.showToast(getApplicationContext(), getString(R.string.operation_prompt_failed));
                            }
                        }
                        break;
                    case APP:
                        if (localActivityItem.getActionUrlBean() != null) {
                            boolean res = new ThirdAppLauncher(getApplicationContext())
                                    .startWithAction(localActivityItem.getActionUrlBean());
                            if (!res) {
                                CommonUtils.showToast(getApplicationContext(), getString(R.string.no_app_opened));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void handleLongActivityClick(MyActivityAdapter presenter) {
        // Same handling as handleShortActivityClick, for rows driven by MyActivityAdapter; only
        // the listener interface and the log text differ.
        presenter.setOnMyActivityClickListener(new MyActivityAdapter.OnMyActivityClickListener() {
            @Override
            public void onItemClick(MyActivityItemVO localActivityItem) {
                Logger.debug(TAG, "long activity item clicked");

                MixedCommonBI mixedCommonBI = CommonBIFactory.createClickBI();
                mixedCommonBI.setColumnName("activity");
                mixedCommonBI.setBlockId(String.valueOf(localActivityItem.getId()));
                mixedCommonBI.setBlockName(localActivityItem.getBannerName());
                mixedCommonBI.setPosition(localActivityItem.getRowPosition(), localActivityItem.getItemPosition());
                mixedCommonBI.report();

                switch (localActivityItem.getType()) {
                    case WEB:
                        if (!TextUtils.isEmpty(localActivityItem.getUrl())) {
                            boolean res = new ThirdAppLauncher(getApplicationContext())
                                    .startByHandler(localActivityItem.getUrl());
                            if (!res) {
                                CommonUtils.showToast(getApplicationContext(), getString(R.string.operation_prompt_failed));
                            }
                        }
                        break;
                    case APP:
                        if (localActivityItem.getActionUrlBean() != null) {
                            boolean res = new ThirdAppLauncher(getApplicationContext())
                                    .startWithAction(localActivityItem.getActionUrlBean());
                            if (!res) {
                                CommonUtils.showToast(getApplicationContext(), getString(R.string.no_app_opened));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
