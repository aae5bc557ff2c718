/*
 * Decides whether an upgrade offered by the server should be shown and, if so, shows a dialog for
 * it. showUpgradeDialog returns null without showing anything when the activity is gone, the offer
 * or its file is missing, the offered version is not newer than the installed one, or the user
 * already declined it. Pressing cancel stores the offered version code and name in shared
 * preferences, and later calls compare against them. Showing the dialog and pressing upgrade are
 * each reported as a BI event. hasNewVersion does only the newer-version comparison, without the
 * declined check.
 */
package com.ralsadex.usercenter.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.ralsadex.uicompat.CompatDialog;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.util.launchthirdapp.ThirdAppLauncher;
import com.ralsadex.usercenter.model.UpgradePlanBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

public class UpgradeUtils {

    /**
     * Records the declined release; a null file bean stores nothing.
     */
    private static void ignoreUpgradeVersion(UpgradePlanBean.ResultBean.UpgradeFileBean upgradeFileBean) {
        if (upgradeFileBean == null) {
            return;
        }

        SharedPreferencesUtils.setSPInt(TCLUserCenterApplication.getInstance(), "ignoreUpgradeVersionCode", upgradeFileBean.getVersionCode());
        SharedPreferencesUtils.setSPString(TCLUserCenterApplication.getInstance(), "ignoreUpgradeVersionName", upgradeFileBean.getVersionName());
    }

    private static int getIgnoredVersionCode() {
        return SharedPreferencesUtils.getSPInt(TCLUserCenterApplication.getInstance(), "ignoreUpgradeVersionCode");
    }

    private static String getIgnoredVersionName() {
        return SharedPreferencesUtils.getSPString(TCLUserCenterApplication.getInstance(), "ignoreUpgradeVersionName");
    }

    public static CompatDialog showUpgradeDialog(final Activity activity,
                                                 UpgradePlanBean.ResultBean resultBean) {
        // A destroyed or finishing activity cannot host the dialog, so null is returned and
        // nothing is shown.
        if (activity.isDestroyed()) {
            return null;
        }
        if (activity.isFinishing()) {
            return null;
        }

        if (resultBean == null) {
            return null;
        }

        final UpgradePlanBean.ResultBean.UpgradeFileBean upgradeFileBean
                = resultBean.getUpgradeFile();

        if (upgradeFileBean == null) {
            return null;
        }

        // Only strictly newer codes are offered: an offer of 120 with 120 installed returns null.
        if (upgradeFileBean.getVersionCode() <= PlatformInfo.getInstance().appVersionCode()) {
            return null;
        }

        // Offers older than the declined code are skipped. Example: with 130 declined, an offer of
        // 125 returns null while 140 is shown.
        int ignoreVersionCode = getIgnoredVersionCode();
        if (upgradeFileBean.getVersionCode() < ignoreVersionCode) {
            return null;
        }

        // An offer with the same code as the declined one is skipped only if the version name
        // matches too, so a different name under that code is still shown.
        if (upgradeFileBean.getVersionCode() == ignoreVersionCode) {
            String ignoreVersionName = getIgnoredVersionName();
            if (TextUtils.equals(upgradeFileBean.getVersionName(), ignoreVersionName)) {
                return null;
            }
        }

        CompatDialog.Builder builder = new CompatDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.func_has_new_version));
        builder.setMessage(activity.getString(R.string.str_software_upgrade_globals,
                upgradeFileBean.getVersionName()));
        // Upgrade opens the market page for this app's own package, closes the dialog, and reports
        // the click with the old and new version codes.
        builder.setPositiveButton(activity.getString(R.string.confirm),
                new CompatDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        ThirdAppLauncher.openMarket(activity, activity.getPackageName());
                        dialog.dismiss();

                        MixedCommonBI commonBI = CommonBIFactory.createClickBI();
                        commonBI.setColumnName("software_update_dialog");
                        commonBI.setBlockName("update_btn");
                        commonBI.putExtra("old_version_code", (int) PlatformInfo.getInstance().appVersionCode());
                        commonBI.putExtra("new_version_code", upgradeFileBean.getVersionCode());
                        commonBI.report();
                    }
                });
        // Only this button records the offer as declined; nothing else in this class calls
        // ignoreUpgradeVersion.
        builder.setNegativeButton(activity.getString(R.string.cancel),
                new CompatDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        ignoreUpgradeVersion(upgradeFileBean);
                        dialog.dismiss();
                    }
                });

        CompatDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Long button labels scroll instead of being cut off; applyMarquee skips a null button,
        // and the focus request checks for null on its own.
        TextViewUtils.applyMarquee(dialog.getNegativeButton());
        TextViewUtils.applyMarquee(dialog.getPositiveButton());
        // Focus starts on the upgrade button when it exists.
        if (dialog.getPositiveButton() != null) {
            dialog.getPositiveButton().requestFocus();
        }
        dialog.show();

        // The exposure event is sent after show() with the same column and version extras as the
        // click event.
        MixedCommonBI commonBI = CommonBIFactory.createExposureBI();
        commonBI.setColumnName("software_update_dialog");
        commonBI.setBlockName("on_show");
        commonBI.putExtra("old_version_code", (int) PlatformInfo.getInstance().appVersionCode());
        commonBI.putExtra("new_version_code", upgradeFileBean.getVersionCode());
        commonBI.report();

        return dialog;
    }

    /**
     * Unlike showUpgradeDialog, ignores any declined version and compares against the installed
     * code cast to int; null input or a missing file gives false.
     */
    public static boolean hasNewVersion(UpgradePlanBean.ResultBean upgradeInfoBean) {
        if (upgradeInfoBean == null) {
            return false;
        }
        UpgradePlanBean.ResultBean.UpgradeFileBean upgradeFileBean
                = upgradeInfoBean.getUpgradeFile();
        if (upgradeFileBean == null) {
            return false;
        }
        return upgradeFileBean.getVersionCode()
                > (int) PlatformInfo.getInstance().appVersionCode();
    }

}
