/*
 * Shows up to two buttons, one for the smart-service terms and one for the loyalty program, each
 * opening the URL passed in the launching intent. readIntentExtras must run before setupButtons,
 * because a missing or empty extra hides the matching button and leaves it without a click
 * handler.
 */
package com.ralsadex.usercenter.activity.legal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralsadex.uicompat.TCLButton;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.baseapi.baseactivity.BaseActivity;
import com.ralsadex.usercenter.util.LegalUtils;

/**
 * 该类描述：TCL服务条款内容界面
 */
public class TermsOfServicesActivity extends BaseActivity {
    private String termsOfSmartServiceURL;
    private String loyaltyProgramURL;

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null for an absent key, which the button setup treats the
            // same as an empty string.
            termsOfSmartServiceURL = intent.getStringExtra("termsOfSmartServiceURL");
            loyaltyProgramURL = intent.getStringExtra("loyaltyProgramURL");
        }
    }

    private void setupButtons() {
        TCLButton termsOfSmartServiceButton = findViewById(R.id.terms_of_services_of_the_smart_service_button);
        if (TextUtils.isEmpty(termsOfSmartServiceURL)) {
            termsOfSmartServiceButton.setVisibility(View.GONE);
        } else {
            termsOfSmartServiceButton.setVisibility(View.VISIBLE);
            termsOfSmartServiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the field at click time. It was already checked to be
                    // non-empty when the button was made visible.
                    LegalUtils.openUserAgreement(TermsOfServicesActivity.this, termsOfSmartServiceURL);
                }
            });
        }

        TCLButton loyaltyProgramButton = findViewById(R.id.vip_general_disclaimer_button);
        if (TextUtils.isEmpty(loyaltyProgramURL)) {
            loyaltyProgramButton.setVisibility(View.GONE);
        } else {
            loyaltyProgramButton.setVisibility(View.VISIBLE);
            loyaltyProgramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LegalUtils.openUserAgreement(TermsOfServicesActivity.this, loyaltyProgramURL);
                }
            });
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ut_activity_terms_of_services);

        readIntentExtras();
        setupButtons();
    }

}
