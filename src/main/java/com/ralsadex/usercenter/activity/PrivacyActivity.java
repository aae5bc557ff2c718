/*
 * Shows a text page from privacy_layout. When the launching intent carries the boolean extra
 * "privacy" set to true, it switches the title and body to the privacy strings and reveals four
 * extra sections.
 */
package com.ralsadex.usercenter.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.activity.base.BaseActivity;
import com.ralsadex.usercenter.common.mywidget.FontTextView;

public class PrivacyActivity extends BaseActivity {
    private final String TAG = "UserCenter_OverSeas_PcMobileActivity";
    private TextView title_text;
    private FontTextView content_text;
    private FontTextView smart_services;
    private FontTextView appendix_your_rights;
    private TextView appendix;
    private TextView cookie_notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_layout);
        title_text = (TextView) findViewById(R.id.title_text);
        appendix = (TextView) findViewById(R.id.appendix);
        cookie_notice = (TextView) findViewById(R.id.cookie_notice);
        content_text = (FontTextView) findViewById(R.id.content_text);
        appendix_your_rights = (FontTextView) findViewById(R.id.appendix_your_rights);
        smart_services = (FontTextView) findViewById(R.id.smart_services);
        Log.d(TAG, "onCreate...");
        // Without the extra, or with it false, the title, content and sections stay as the layout
        // defines them.
        if (getIntent().getBooleanExtra("privacy", false)) {
            Log.d(TAG, "privacy...true");
            title_text.setText(getResources().getText(R.string.privacy));
            content_text.setText(getResources().getText(R.string.tv_services));
            // These four views are only made visible here and never hidden again by this class.
            smart_services.setVisibility(View.VISIBLE);
            appendix_your_rights.setVisibility(View.VISIBLE);
            appendix.setVisibility(View.VISIBLE);
            cookie_notice.setVisibility(View.VISIBLE);
        }
    }
}
