/*
 * Shows whether a newer build of this app is available and sends the user to the app market to get
 * it. onCreate inflates the layout, looks up the views, wires the listeners and calls
 * loadUpgradePlan, which hides the panel and error view and asks a lazily created
 * GetUpgradePlanPresenter for the plan, passing this activity as the view for results. The results
 * arrive in getUpgradePlanSuccess or getUpgradePlanFailure, which switch between the content panel
 * and the no-network view with retry. The plan from the last success is kept in a field so a click
 * on the upgrade button can report the old and new version codes.
 */
package com.ralsadex.usercenter.activity.softwareupdate;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralsadex.uicompat.TCLButton;
import com.ralsadex.uicompat.TCLTextView;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.baseapi.baseactivity.BaseActivity;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.util.launchthirdapp.ThirdAppLauncher;
import com.ralsadex.usercenter.baseapi.widget.TCLNoNetworkView;
import com.ralsadex.usercenter.model.UpgradePlanBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.presenter.GetUpgradePlanPresenter;
import com.ralsadex.usercenter.view.GetUpgradePlanView;

/**
 * <p>
 * Title:软件更新
 * </p>
 * <p>
 * Description:根据功能要求进行软件更新
 * </p>
 */
public class SoftwareUpdateActivity extends BaseActivity implements GetUpgradePlanView {

    private TCLNoNetworkView noNetworkView;
    private FrameLayout contentFrame;
    private LinearLayout panelLayout;
    private TCLTextView titleText;
    private TCLTextView subtitleText;
    private TCLButton upgradeButton;
    /**
     * Result of the last successful load; null until then, or when the response carried no result.
     * The upgrade button's click handler reads it to fill the click report.
     */
    private UpgradePlanBean.ResultBean upgradePlan = null;

    private GetUpgradePlanPresenter upgradePresenter;

    /**
     * Must run after setContentView, because every lookup targets the inflated software update
     * layout; later methods assume these fields are non-null.
     */
    private void findViews() {
        noNetworkView = findViewById(R.id.tcl_software_update_no_network_view);
        contentFrame = findViewById(R.id.tcl_activity_software_update_content_frame);
        panelLayout = findViewById(R.id.tcl_activity_software_update_panel);
        titleText = findViewById(R.id.tcl_activity_software_update_title);
        subtitleText = findViewById(R.id.tcl_activity_software_update_subtitle);
        upgradeButton = findViewById(R.id.tcl_activity_software_update_upgrade_now);
    }

    private void bindListeners() {
        // Every click opens the market page for getPackageName(), so it targets the package this
        // build is installed as.
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BI start
                if (upgradePlan != null && upgradePlan.getUpgradeFile() != null) {
                    MixedCommonBI bi = CommonBIFactory.createClickBI();
                    bi.setColumnName("software_update");
                    bi.setBlockName("update_btn");
                    // appVersionCode() is narrowed to int before it is stored as the old version
                    // code.
                    bi.putExtra("old_version_code", (int) PlatformInfo.getInstance().appVersionCode());
                    bi.putExtra("new_version_code", upgradePlan.getUpgradeFile().getVersionCode());
                    bi.report();
                }
                // BI end
                ThirdAppLauncher.openMarket(getApplicationContext(), getPackageName());
            }
        });
        noNetworkView.setOnRetryListener(new TCLNoNetworkView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry repeats the whole load, which hides this view again before the new request
                // goes out.
                loadUpgradePlan();
            }
        });
    }

    /**
     * Each call shows the loading indicator and leaves only the empty content frame visible until
     * one of the two callbacks replaces that state.
     */
    private void loadUpgradePlan() {
        showLoading();

        contentFrame.setVisibility(View.VISIBLE);
        panelLayout.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);

        // The presenter is built once and reused on retries, so onDestroy has a single instance to
        // detach.
        if (upgradePresenter == null) {
            //检查是否有新版
            upgradePresenter = new GetUpgradePlanPresenter(getApplicationContext(), this);
        }

        upgradePresenter.getUpgradePlan();
    }

    @Override
    public void getUpgradePlanFailure() {
        Logger.debug("SoftwareUpdateActivity", "getUpgradePlanFailure");
        dismissLoading();
        // Failure swaps the content frame for the no-network view, whose retry listener calls
        // loadUpgradePlan again.
        noNetworkView.setVisibility(View.VISIBLE);
        contentFrame.setVisibility(View.GONE);
        panelLayout.setVisibility(View.GONE);
    }

    @Override
    public void getUpgradePlanSuccess(UpgradePlanBean upgradePlanBean) {
        Logger.debug("SoftwareUpdateActivity", "getUpgradePlanSuccess");
        dismissLoading();
        // Stored before branching so a later click sees the same plan that set the labels.
        upgradePlan = upgradePlanBean.getResult();
        noNetworkView.setVisibility(View.GONE);
        contentFrame.setVisibility(View.VISIBLE);
        panelLayout.setVisibility(View.VISIBLE);
        // A newer version counts only when both the result and its upgrade file are present; for
        // example, a result with a null upgrade file takes the up-to-date branch and hides the
        // button.
        if (upgradePlanBean.getResult() != null && upgradePlanBean.getResult().getUpgradeFile() != null){//有最新版本
            titleText.setText(getString(R.string.tcl_software_update_has_new_version_title,upgradePlanBean.getResult().getUpgradeFile().getVersionName()));
            subtitleText.setText(getString(R.string.tcl_software_update_current_version,
                    PlatformInfo.getInstance().appVersionName()));
            upgradeButton.setVisibility(View.VISIBLE);
            // Focus moves to the button so it is the focused view once the panel appears.
            upgradeButton.requestFocus();
        }else {//最新版本
            titleText.setText(getString(R.string.tcl_software_update_normal_title,PlatformInfo.getInstance().appVersionName()));
            subtitleText.setText(getString(R.string.tcl_software_update_normal_subtitle));
            upgradeButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tcl_activity_software_update);
        findViews();
        bindListeners();
        // Loading starts only after the listeners are bound, so a failure that shows the
        // no-network view already has its retry handler.
        loadUpgradePlan();

        // BI start
        MixedCommonBI bi = CommonBIFactory.createExposureBI();
        bi.setColumnName("software_update");
        bi.setBlockName("on_create");
        bi.report();
        // BI end
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter from its model when the activity ends.
        if (upgradePresenter != null){
            upgradePresenter.detachModel();
        }
    }
}
