/*
 * Shows the legal screen. On creation it binds the views, wires three buttons and asks two
 * presenters for data: the legal document, and the VIP agreement status, which is requested only
 * when a current user is stored. The presenters answer through onLegalSuccess and
 * onVIPAgreementStatusSuccess, which fill legalData and vipAgreementData. The click handlers read
 * those fields at tap time, so a tap before a reply arrives works with null data. Every button
 * saves the legal version once data exists, and the terms button also accepts and stores the VIP
 * agreement.
 */
package com.ralsadex.usercenter.activity.legal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralsadex.uicompat.TCLButton;
import com.ralsadex.uicompat.TCLTextView;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.baseactivity.BaseActivity;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.widget.TCLScrollView;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.model.LegalBean;
import com.ralsadex.usercenter.model.VIPAgreementDataBean;
import com.ralsadex.usercenter.model.VIPAgreementStatusBean;
import com.ralsadex.usercenter.presenter.LegalPresenter;
import com.ralsadex.usercenter.presenter.VIPAgreementStatusPresenter;
import com.ralsadex.usercenter.util.LegalUtils;
import com.ralsadex.usercenter.util.VipAgreementUtils;
import com.ralsadex.usercenter.view.LegalView;
import com.ralsadex.usercenter.view.VIPAgreementStatusView;

/**
 * 显示TCL隐私条约、TCL帐户条约和服务条款
 */
public class LegalActivity extends BaseActivity implements LegalView, VIPAgreementStatusView {

    //法律声明文本、隐私条约、服务条款、TCL帐户条约
    private TCLScrollView scrollView;
    private TCLTextView legalTextView;
    private TCLButton privacyNoticeButton;

    private TCLButton termsOfServicesButton;

    private TCLButton tclAccountTermsButton;

    private LegalPresenter legalPresenter;

    private VIPAgreementStatusPresenter vipAgreementPresenter;

    /**
     * Null until onLegalSuccess receives a response whose data is non-null. All three click
     * handlers read it.
     */
    private LegalBean.DataBean legalData = null;

    /**
     * Read in initPresenters and kept, so the terms button can save the agreement with the same
     * token, id and country that were used for the status request.
     */
    private UserInfo userInfo;

    /**
     * Null until the status call succeeds with data, and that call is made only when a current
     * user was found.
     */
    private VIPAgreementDataBean vipAgreementData = null;



    private void setClickListeners() {
        privacyNoticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("LegalActivity", "privacyNoticeBtn.onClick");
                // legalData may still be null here if the user taps before the presenter replies;
                // it is passed to the URL helper unchanged.
                String privacyUrl = LegalUtils.getPrivacyNoticeUrl(legalData);
                LegalUtils.openUserAgreement(LegalActivity.this, privacyUrl);
                // The version is saved only after the document has loaded, so a tap on an unloaded
                // page records nothing.
                if (legalData != null) {
                    LegalUtils.saveLegalVersion(legalData);
                }
            }
        });

        tclAccountTermsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("LegalActivity", "termsOfTCLAccountBtn.onClick");
                String tclAccountTermsUrl = LegalUtils.getTermsOfAccountUrl(legalData);
                LegalUtils.openUserAgreement(LegalActivity.this, tclAccountTermsUrl);
                if (legalData != null) {
                    LegalUtils.saveLegalVersion(legalData);
                }
            }
        });

        termsOfServicesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("LegalActivity", "termsOfServicesBtn.onClick");
                // Both values are derived from fields that may still be null, the same as with the
                // other two buttons.
                LegalUtils.openTermsOfServices(LegalActivity.this,
                        LegalUtils.getSmartServicesTermsUrl(legalData),
                        LegalUtils.getVipAgreementContent(vipAgreementData));
                if (legalData != null) {
                    LegalUtils.saveLegalVersion(legalData);
                }
                // The agreement is marked accepted before it is saved. With no stored user, the
                // save is skipped and only the acceptance step runs.
                if (vipAgreementData != null) {
                    LegalUtils.acceptVipAgreement(vipAgreementData);
                    if (userInfo != null) {
                        VipAgreementUtils.saveVipAgreement(getApplicationContext(),
                                userInfo.getAccessToken(),
                                userInfo.getUserId(),
                                userInfo.getCountryAbbr(),
                                vipAgreementData);
                    }
                }
            }
        });
    }

    /**
     * Each presenter is created at most once, so a repeated call reuses them but still issues new
     * requests.
     */
    private void initPresenters() {
        if (legalPresenter == null) {
            legalPresenter = new LegalPresenter(this);
        }
        legalPresenter.loadLegal(getApplicationContext());

        if (vipAgreementPresenter == null) {
            vipAgreementPresenter = new VIPAgreementStatusPresenter(this);
        }
        userInfo = UserInfoStore.readCurrentUser(getApplicationContext());
        if (userInfo != null) {
            String accessToken = userInfo.getAccessToken();
            String userId = userInfo.getUserId();
            String countryAbbr = userInfo.getCountryAbbr();
            // With no user there is no status request, so vipAgreementData stays null for the life
            // of the screen.
            vipAgreementPresenter.getAgreementStatus(this, accessToken, userId, countryAbbr);
        }
    }

    private void bindViews() {
        scrollView = findViewById(R.id.scroll_view);
        legalTextView = findViewById(R.id.legal_text_view);
        privacyNoticeButton = findViewById(R.id.privacy_notice_button);
        tclAccountTermsButton = findViewById(R.id.tcl_account_terms_button);
        termsOfServicesButton = findViewById(R.id.terms_of_services_button);

        // Both views start hidden and are shown only by onLegalSuccess when non-empty legal text
        // arrives.
        scrollView.setVisibility(View.GONE);
        legalTextView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ut_activity_legal);

        bindViews();
        setClickListeners();
        // Presenters start last, after the views are bound and the listeners exist, so their
        // callbacks find the fields set.
        initPresenters();

        // The exposure event is sent on every creation, including recreation after a configuration
        // change.
        MixedCommonBI exposureBI = CommonBIFactory.createExposureBI();
        exposureBI.setPage("legal");
        exposureBI.setAction("on_create");
        exposureBI.send();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that happens before initPresenters has run.
        if (legalPresenter != null) {
            legalPresenter.detachView();
        }
        if (vipAgreementPresenter != null) {
            vipAgreementPresenter.detachView();
        }
    }

    /**
     * Failures are ignored. legalData keeps its previous value, and the text stays hidden unless
     * an earlier success showed it.
     */
    @Override
    public void onLegalError(String code) {

    }

    @Override
    public void onLegalSuccess(LegalBean legalBean) {
        // A response with null data changes nothing. Empty legal text hides the scroll area again
        // even if an earlier response had shown it.
        if (legalBean.getData() != null) {
            legalData = legalBean.getData();
            if (TextUtils.isEmpty(legalBean.getData().getLegalText())) {
                scrollView.setVisibility(View.GONE);
                legalTextView.setVisibility(View.GONE);
            } else {
                scrollView.setVisibility(View.VISIBLE);
                legalTextView.setVisibility(View.VISIBLE);
                legalTextView.setText(legalBean.getData().getLegalText());
            }
        }
    }

    @Override
    public void onVIPAgreementStatusFailure(String code) {

    }

    @Override
    public void onVIPAgreementStatusSuccess(VIPAgreementStatusBean vipAgreementStatusBean) {
        // Null data leaves any previously received agreement in place.
        if (vipAgreementStatusBean.getData() != null) {
            vipAgreementData = vipAgreementStatusBean.getData();
        }
    }
}
