/*
 * Stores the accepted legal version and VIP agreement code in shared preferences and compares them
 * with server data. It also shows or opens the legal documents. Agreement URLs come from a
 * LegalBean.DataBean, with PathConstants defaults for missing fields. setupAgreementLinks turns
 * these URLs into clickable spans, and showAgreementDialog and showLegalLinksDialog wrap them in
 * non-cancelable dialogs. Every link in this class ends in openUserAgreement or
 * openTermsOfServices. openUserAgreement replaces the URL's language, lang and region parameters,
 * then tries an action intent, then an explicit component, and finally the in-app web activity.
 */
package com.ralsadex.usercenter.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.ralsadex.ff.component.utils.common.NetworkUtils;
import com.ralsadex.uicompat.CompatDialog;
import com.ralsadex.uicompat.TCLButton;
import com.ralsadex.uicompat.TCLCheckBox;
import com.ralsadex.uicompat.TCLTextView;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.activity.legal.TermsOfServicesActivity;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.model.LegalBean;
import com.ralsadex.usercenter.model.VIPAgreementDataBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.webview.LegalWebActivity;

import java.util.Set;

public class LegalUtils {

    /**
     * Reads the value that saveLegalVersion wrote under the "legalVersion" preference key.
     * isNewerVersion parses this value as an integer.
     */
    public static String getLegalVersion(){
        return SharedPreferencesUtils.getSPString(TCLUserCenterApplication.getInstance(), "legalVersion");
    }

    private static void setLegalVersion(String version) {
        // A null version is stored as an empty string, which isNewerVersion cannot parse and so
        // treats as version 0.
        SharedPreferencesUtils.setSPString(TCLUserCenterApplication.getInstance(), "legalVersion", version == null ? "" : version);
    }

    public static String getTermsOfAccountUrl(LegalBean.DataBean data) {
        // A null bean or an empty account-terms field falls back to
        // PathConstants.privacyPolicyUrl. The other two URL getters follow the same pattern, each
        // with its own default.
        if (data == null || TextUtils.isEmpty(data.getTermsOfTCLAccountURL())) {
            return PathConstants.privacyPolicyUrl;
        } else {
            return data.getTermsOfTCLAccountURL();
        }
    }

    public static void saveLegalVersion(LegalBean.DataBean data) {
        // A null bean writes nothing, so the previously saved version stays in place.
        if (data == null) {
            return;
        }
        setLegalVersion(data.getVersion());
    }

    public static String getPrivacyNoticeUrl(LegalBean.DataBean data) {
        if (data == null || TextUtils.isEmpty(data.getPrivacyNoticeURL())) {
            return PathConstants.privacyNoticeUrl;
        } else {
            return data.getPrivacyNoticeURL();
        }
    }

    public static String getSmartServicesTermsUrl(LegalBean.DataBean data) {
        if (data == null || TextUtils.isEmpty(data.getTermsOfSmartServicesURL())) {
            return PathConstants.termsUrl;
        } else {
            return data.getTermsOfSmartServicesURL();
        }
    }

    /**
     * Sets status 1 on the in-memory bean and persists its code. After this, needsVipAgreement
     * returns false for this bean because of its status. It also returns false for later beans
     * that carry the same non-null code.
     */
    public static void acceptVipAgreement(VIPAgreementDataBean data) {
        if (data == null) {
            return;
        }
        data.setStatus(1);
        setVipAgreementCode(data.getCode());
    }

    public static String getVipAgreementContent(VIPAgreementDataBean vipData) {
        // An empty content string is reported as null, so callers need only one null check.
        if (vipData == null || TextUtils.isEmpty(vipData.getContent())) {
            return null;
        } else {
            return vipData.getContent();
        }
    }

    public static String getVipAgreementCode() {
        return SharedPreferencesUtils.getSPString(TCLUserCenterApplication.getInstance(), "vipAgreementCode");
    }

    public static boolean needsVipAgreement(VIPAgreementDataBean vipData) {
        // A null bean means there is nothing to show. For example, status 0 with server code "v2"
        // and saved code "v1" gives true. Once acceptVipAgreement has saved "v2", the same bean
        // gives false.
        if (vipData == null) {
            return false;
        }
        // 服务器上状态为1时不需要显示，否则与本地保存的vipAgreementCode比较
        if (vipData.getStatus() == 1) {
            return false;
        }
        String savedAgreementCode = getVipAgreementCode();
        return !TextUtils.equals(vipData.getCode(), savedAgreementCode);
    }

    private static void setVipAgreementCode(String code) {
        // A null code is stored as an empty string. Note that TextUtils.equals(null, "") is false,
        // so a later bean with a null code still compares as different.
        SharedPreferencesUtils.setSPString(TCLUserCenterApplication.getInstance(), "vipAgreementCode", code == null ? "" : code);
    }

    /**
     * Compares versions as integers, where either side that Integer.parseInt rejects counts as 0.
     * For example, saved "3" and incoming "4" gives true. Saved "3" and incoming "abc" gives 0 >
     * 3, which is false. Nothing saved and incoming "1" gives true. A null or empty argument is
     * always false.
     */
    public static boolean isNewerVersion(String version) {
        if (version == null || version.isEmpty()) {
            return false;
        }
        int currentVersion = 0;
        try {
            currentVersion = getLegalVersion() != null ? Integer.parseInt(getLegalVersion()) : 0;
        } catch (NumberFormatException e) {
        }
        int newVersion = 0;
        try {
            newVersion = Integer.parseInt(version);
        } catch (NumberFormatException e) {
        }
        return newVersion > currentVersion;
    }

    /**
     * Replaces the language, lang and region query parameters with the device's current values and
     * keeps every other parameter. For example, "p?id=7&lang=fr" becomes
     * "p?id=7&language=..&lang=..&region=..".
     */
    private static String buildLocalizedUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Uri.Builder b = uri.buildUpon();
            // The query is cleared and then rebuilt from the names read from the original uri.
            // Kept parameters are therefore re-appended in the iteration order of that name set.
            b.clearQuery();
            Set<String> names = uri.getQueryParameterNames();
            for(String n: names) {
                if (TextUtils.equals("language", n)
                        || TextUtils.equals("lang", n)
                        || TextUtils.equals("region", n)) {
                    continue;
                }
                // getQueryParameter returns only the first decoded value, so a parameter repeated
                // in the URL keeps just its first value, re-encoded by the builder.
                b.appendQueryParameter(n, uri.getQueryParameter(n));
            }
            b.appendQueryParameter("language", PlatformInfo.getInstance().languageCountry());
            b.appendQueryParameter("lang", PlatformInfo.getInstance().language());
            b.appendQueryParameter("region", PlatformInfo.getInstance().countryCode());
            return b.build().toString();
        } catch (Throwable ignore) {
        }
        // Reached only when parsing or rebuilding threw, for example getQueryParameterNames on an
        // opaque URI. The URL is then returned without localized parameters.
        return url;
    }

    /**
     * Fills tv with the legal_agreement sentence and makes each of its three labels clickable.
     * Account terms and privacy notice open through openUserAgreement. Services terms open through
     * openTermsOfServices, with the VIP agreement content as its second argument. URLs are
     * resolved from data at click time, so the PathConstants defaults apply when fields are empty.
     */
    public static void setupAgreementLinks(final Context context, TextView tv,
                                           LegalBean.DataBean data,
                                           VIPAgreementDataBean vipData){
        String termsOfAccount = context.getString(R.string.terms_of_account);

        String termsOfService = context.getString(R.string.terms_of_services);
        String privacyPolicy = context.getString(R.string.privacy_policy);
        String template = context.getString(R.string.legal_agreement, termsOfAccount, termsOfService, privacyPolicy);

        SpannableStringBuilder builder = new SpannableStringBuilder(template);

        // Each label is located with indexOf in the formatted text, so the template must contain
        // all three labels. A missing label gives -1, which makes setSpan throw. Only the first
        // occurrence of each label is linked.
        int startAccountIndex = template.indexOf(termsOfAccount);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                LegalUtils.openUserAgreement(context, getTermsOfAccountUrl(data));
            }
        }, startAccountIndex, startAccountIndex + termsOfAccount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int startTermsOfSmartIndex = template.indexOf(termsOfService);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                LegalUtils.openTermsOfServices(context, getSmartServicesTermsUrl(data), getVipAgreementContent(vipData));
            }
        }, startTermsOfSmartIndex, startTermsOfSmartIndex + termsOfService.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int startPrivacyIndex = template.indexOf(privacyPolicy);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                LegalUtils.openUserAgreement(context, getPrivacyNoticeUrl(data));
            }
        }, startPrivacyIndex, startPrivacyIndex + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(builder);
        // LinkMovementMethod routes touches and key selection to the ClickableSpans. Making the
        // view focusable and clickable lets it take focus so those links can be reached.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setFocusable(true);
        tv.setClickable(true);
    }

    public static CompatDialog showAgreementDialog(final Activity activity, LegalBean.DataBean data,
                                                   VIPAgreementDataBean vipData,
                                                   final CheckedCallback callback) {
        // Returns null without showing anything for a destroyed or finishing activity.
        if (activity.isDestroyed()) {
            return null;
        }

        // Should not show if the activity is finishing
        if (activity.isFinishing()) {
            return null;
        }

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_legal, null);

        TCLTextView agreements = contentView.findViewById(R.id.agreements);
        TCLTextView subscribeText = contentView.findViewById(R.id.subscribe_text);
        subscribeText.setText(SubscribeTextHelper.getInstance(activity).getSubscribeText());
        // The links are bound before the dialog is built, and data and vipData are captured for
        // later clicks.
        setupAgreementLinks(activity, agreements, data,vipData);

        CompatDialog.Builder builder = new CompatDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.terms_of_agreement));
        builder.setCustomView(contentView);
        builder.setPositiveButton(activity.getString(R.string.ok),
                        new CompatDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // The checkbox is looked up on the dialog at click time. If it is absent,
                        // the callback receives false.
                        boolean checked = false;
                        CheckBox checkBox = (TCLCheckBox) dialog.findViewById(R.id.agree_checkbox);
                        if (checkBox != null) {
                            checked = checkBox.isChecked();
                        }
                        dialog.dismiss();
                        if(callback != null) {
                            callback.onChecked(checked);
                        }
                    }
                });

        CompatDialog dialog = builder.create();
                // Back presses and outside touches do not close this dialog, and OK is the only
                // button set on it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // The minimum heights of the content view, frame and background are zeroed so the
                // dialog fits its content.
                contentView.setMinimumHeight(0);
                dialog.getContentFrame().setMinimumHeight( 0);
                dialog.getBackgroundLayout().setMinimumHeight( 0);
                TextViewUtils.applyMarquee(dialog.getNegativeButton());
                TextViewUtils.applyMarquee(dialog.getPositiveButton());
            if (dialog.getPositiveButton() != null) {
                dialog.getPositiveButton().requestFocus();
            }

        // The subscribe-text binding needs a ComponentActivity; for a plain Activity, the text set
        // above is left as it is. The binding is attached when the dialog shows and detached when
        // it is dismissed, so its lifetime matches the dialog's.
        if (activity instanceof ComponentActivity) {
            ComponentActivity act = (ComponentActivity) activity;
            final SubscribeTextHelper.SubscribeTextBind bind =
                    SubscribeTextHelper.getInstance(activity).createBind(act, subscribeText);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    bind.attach();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    bind.detach();
                }
            });
        }

        dialog.show();
        return dialog;
    }

    /**
     * Shows a non-cancelable dialog with up to three link buttons, each visible only when its URL
     * is non-empty. OK dismisses the dialog and then calls callback. Returns null for a destroyed
     * or finishing activity.
     */
    public static CompatDialog showLegalLinksDialog(final Activity activity,
                                                   final String tclAccountTermsUrl,
                                                   final String privacyNoticeUrl,
                                                   final String termsOfSmartServiceUrl,
                                                   final String loyaltyProgramTermsUrl,
                                                   final ConfirmCallback callback) {
        if (activity.isDestroyed()) {
            return null;
        }

        // Should not show if the activity is finishing
        if (activity.isFinishing()) {
            return null;
        }

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_legal_links, null);

        TCLButton tclAccountTerms = (TCLButton) contentView.findViewById(R.id.tcl_account_terms_link);
        if(!TextUtils.isEmpty(tclAccountTermsUrl)) {
            tclAccountTerms.setVisibility(View.VISIBLE);
            tclAccountTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUserAgreement(activity, tclAccountTermsUrl);
                }
            });
        }else{
            tclAccountTerms.setVisibility(View.GONE);
        }

        TCLButton smartService = (TCLButton) contentView.findViewById(R.id.privacy_policy_link);
        if(!TextUtils.isEmpty(privacyNoticeUrl)) {
            smartService.setVisibility(View.VISIBLE);
            smartService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUserAgreement(activity, privacyNoticeUrl);
                }
            });
        } else {
            smartService.setVisibility(View.GONE);
        }

        TCLButton terms = (TCLButton) contentView.findViewById(R.id.terms_link);
        // The terms button appears when either URL is present and passes both on. When only one is
        // present, openTermsOfServices omits the extra for the empty one.
        if(!TextUtils.isEmpty(termsOfSmartServiceUrl) || !TextUtils.isEmpty(loyaltyProgramTermsUrl)) {
            terms.setVisibility(View.VISIBLE);
            terms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTermsOfServices(activity, termsOfSmartServiceUrl, loyaltyProgramTermsUrl);
                }
            });
        } else {
            terms.setVisibility(View.GONE);
        }

        CompatDialog.Builder builder = new CompatDialog.Builder(activity);
        builder.setCustomView(contentView);
        builder.setPositiveButton(activity.getString(R.string.ok),
                        new CompatDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        if(callback != null) {
                            callback.onConfirm();
                        }
                    }
                });

        CompatDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        contentView.setMinimumHeight(0);
        dialog.getContentFrame().setMinimumHeight( 0);
        dialog.getBackgroundLayout().setMinimumHeight( 0);
        TextViewUtils.applyMarquee(dialog.getNegativeButton());
        TextViewUtils.applyMarquee(dialog.getPositiveButton());
        if (dialog.getPositiveButton() != null) {
            dialog.getPositiveButton().requestFocus();
        }

        dialog.show();

        // An exposure event with column "legal_update_dialog" and block "on_show" is reported once
        // per call, after show() has run.
        MixedCommonBI commonBIBuilder = CommonBIFactory.createExposureBI();
        commonBIBuilder.setColumnName("legal_update_dialog");
        commonBIBuilder.setBlockName("on_show");
        commonBIBuilder.report();
        return dialog;
    }

    /**
     * Adds only the non-empty URLs as extras, so the receiving activity must cope with either key
     * being absent. Unlike openUserAgreement, this method sets no FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openTermsOfServices(Context context, String termsOfSmartServiceUrl,
                                           String loyaltyProgramUrl) {
        Intent intent = new Intent(context, TermsOfServicesActivity.class);
        if(!TextUtils.isEmpty(termsOfSmartServiceUrl)){
            intent.putExtra("termsOfSmartServiceURL", termsOfSmartServiceUrl);
        }
        if(!TextUtils.isEmpty(loyaltyProgramUrl)){
            intent.putExtra("loyaltyProgramURL", loyaltyProgramUrl);
        }
        context.startActivity(intent);
    }

    /**
     * Returns false only for an empty URL, or for no network connection, which also shows a toast.
     * Otherwise it returns true after the first launch route that completes. The three routes are
     * the action intent, the explicit component, and the in-app web activity.
     */
    public static boolean openUserAgreement(Context context, String url) {
        if(TextUtils.isEmpty(url)){
            return false;
        }

        if(!NetworkUtils.isConnected()){
            CommonUtils.showToast(context, context.getString(R.string.user_usage_policy_error));
            return false;
        }

        // 打开协议前，用当前的语言和地区替换链接参数
        String actualUrl = buildLocalizedUrl(context, url);
        Logger.LogBuilder openLog = Logger.debugLog("LegalUtils");
        openLog.appendKeyValue("openUrl", actualUrl);
        openLog.print();

        // 使用intent启动
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context, such as the
            // application.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.ralsadex.useragreement.action.OPEN_USERAGREEMENT");
            intent.putExtra("url", actualUrl);
            // startActivity throws ActivityNotFoundException when nothing handles the action. The
            // catch turns that into the next fallback.
            context.startActivity(intent);
            Logger.LogBuilder successLog = Logger.debugLog("LegalUtils");
            successLog.append("open UserAgreement activity by action success");
            successLog.print();
            return true;
        } catch (Throwable e) {
            Logger.LogBuilder failLog = Logger.debugLog("LegalUtils");
            failLog.append("open UserAgreement activity by action failed: ");
            failLog.append(e);
            failLog.print();
        }

        // 使用类名启动
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The second route names the activity explicitly in the other package and adds start=1
            // alongside the url.
            intent.setComponent(new ComponentName("com.ralsadex.useragreement", "com.ralsadex.useragreement.activity.PrivacyPolicyActivity"));
            intent.putExtra("url", actualUrl);
            intent.putExtra("start", 1);
            context.startActivity(intent);
            Logger.LogBuilder successLog = Logger.debugLog("LegalUtils");
            successLog.append("open UserAgreement activity by class success");
            successLog.print();
            return true;

        } catch (Throwable e) {
            Logger.LogBuilder failLog = Logger.debugLog("LegalUtils");
            failLog.append("open UserAgreement activity by class failed: ");
            failLog.append(e);
            failLog.print();
        }

        // 使用WebView打开
        LegalWebActivity.start(context, actualUrl);
        Logger.LogBuilder webLog = Logger.debugLog("LegalUtils");
        webLog.append("open LegalWebActivity");
        webLog.print();

        // Reached after both intent routes failed. The result is true whenever
        // LegalWebActivity.start returns normally.
        return true;
    }

    /**
     * Receives the agreement checkbox state when OK is pressed in showAgreementDialog.
     */
    public interface CheckedCallback{
        void onChecked(boolean isChecked);
    }

    /**
     * Called after OK dismisses the showLegalLinksDialog dialog.
     */
    public interface ConfirmCallback{
        void onConfirm();
    }

}
