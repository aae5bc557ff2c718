/*
 * Lets the current user turn message push on or off through a two-option list switch that reflects
 * the stored user's isprivate flag. initViews fills the switch with the off and on labels and
 * selects one from the stored UserInfo, and bindSwitchListener then reacts to changes. Choosing on
 * sends the update at once, while choosing off first asks for confirmation and puts the switch
 * back to on if the user backs out. The update goes through a lazily created
 * UpdateAcceptPushPresenter. On success the flag from the server reply is copied into the reloaded
 * user and the switch is refreshed; on failure the switch is reset from the stored user.
 */
package com.ralsadex.usercenter.activity.subscribe;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralsadex.uicompat.CompatDialog;
import com.ralsadex.uicompat.TCLItemLarge;
import com.ralsadex.uicompat.TCLListSwitch;
import com.ralsadex.uicompat.TCLTextView;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.baseapi.baseactivity.BaseActivity;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.presenter.UpdateAcceptPushPresenter;
import com.ralsadex.usercenter.util.SubscribeTextHelper;
import com.ralsadex.usercenter.view.UpdateAcceptPushView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description ：消息推送
 */
public class SubscribeActivity extends BaseActivity implements UpdateAcceptPushView {

    private TCLTextView statusText;
    private TCLItemLarge switchItem;

    private UpdateAcceptPushPresenter subscribePresenter;
    /**
     * Display labels for the switch. They also serve as the keys matched in the change listener
     * and in selectOption, so they must be read before either runs.
     */
    private String offOption;
    private String onOption;

    /**
     * 初始化View
     */
    private void initViews() {
        switchItem = findViewById(R.id.tcl_activity_subscribe_switch_item);
        statusText = findViewById(R.id.tcl_activity_subscribe_status);
        SubscribeTextHelper.getInstance(this).bindTo(this, statusText);

        offOption = getString(R.string.tclid_notification_close);
        onOption = getString(R.string.tclid_notification_open);
        // Off is added first and on second, so positions 0 and 1 hold off and on; selectOption
        // still finds positions by label rather than relying on this order.
        List<String> options = new ArrayList<>(2);
        options.add(offOption);
        options.add(onOption);
        switchItem.getSwitch().setSelectList(options);
        // Runs before bindSwitchListener in onCreate, so this initial selection happens while no
        // change listener is attached.
        refreshSwitchState();
    }

    /**
     * 弹出确认对话框
     */
    private void showConfirmDialog() {
        CompatDialog.Builder builder = new CompatDialog.Builder(this);
        builder.setMessage(getString(R.string.tclid_notification_close_msg));
        // Confirming sends the opt-out request; the switch already shows off, so it is left alone.
        builder.setPositiveButton(getString(R.string.tclid_confirm), new CompatDialog.OnButtonClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                updateAcceptPush(false);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.tclid_cancel), new CompatDialog.OnButtonClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                // Cancel puts the switch back to on, because the off choice was only tentative
                // until confirmed.
                selectOption(true);
                dialog.dismiss();
            }
        });
        CompatDialog confirmDialog = builder.create();
        // Cancelling the dialog without pressing a button also restores the on option, the same as
        // the negative button.
        confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                selectOption(true);
            }
        });
        confirmDialog.show();
    }

    /**
     * 刷新开关状态
     */
    private void refreshSwitchState() {
        // The switch shows on when isprivate equals 1 and off for any other value; with no stored
        // user the switch keeps its current position.
        UserInfo userInfo = UserInfoStore.readCurrentUser(this);
        if (userInfo != null) {
            selectOption(userInfo.getIsprivate() == 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tcl_activity_subscribe);
        initViews();
        // Bound after initViews, so the initial selection is not seen as a user change.
        bindSwitchListener();

        // BI start
        MixedCommonBI bi = CommonBIFactory.createExposureBI();
        bi.setColumnName("subscribe");
        bi.setBlockName("on_create");
        bi.report();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter exists only if an update was sent, so it can still be null here.
        if (subscribePresenter != null) {
            subscribePresenter.detachModel();
        }
    }

    @Override
    public void onUpdateAcceptPushFailure(String message) {
        Logger.debug("SubscribeActivity", "onUpdateAcceptPushFailure:" + message);
        dismissLoading();
        // Failure resets the switch to the stored value and undoes the user's pick; for example,
        // choosing on while the stored isprivate is 0 returns the switch to off.
        refreshSwitchState();
    }

    @Override
    public void onUpdateAcceptPushSuccess(final RegisterBean registerBean) {
        Logger.debug("SubscribeActivity", "onUpdateAcceptPushSuccess");
        dismissLoading();
        // Reloads the current user and copies isprivate from the reply into it in the listener;
        // the Runnable then rereads the stored user to set the switch.
        UserInfoStore.loadCurrentUserAndNotify(getApplicationContext(), new UserInfoStore.UserInfoLoadedListener() {
            @Override
            public void onUserInfoLoaded(UserInfo currentUser) {
                // A reply without a user leaves the loaded user untouched, so the refresh shows
                // whatever the store already holds.
                if (registerBean == null || registerBean.getUser() == null) {
                    return;
                }
                currentUser.setIsprivate(registerBean.getUser().getIsprivate());
            }
        }, new Runnable() {
            @Override
            public void run() {
               refreshSwitchState();
            }
        });

    }

    /**
     * 绑定监听器到开关之上，用于监听开关的值变化
     */
    private void bindSwitchListener() {
        switchItem.getSwitch().setOnChangeValueListener(new TCLListSwitch.OnChangeValueListener() {
            @Override
            public void onChangeValue(int position, String value) {
                // Values are matched by label, not by position; a value equal to neither label is
                // ignored.
                if (TextUtils.equals(value, onOption)) {
                    updateAcceptPush(true);
                } else if (TextUtils.equals(value, offOption)) {
                    showConfirmDialog();
                }
            }
        });
    }

    /**
     * 选择开关的选项
     *
     * @param option true:turn on;false:turn off
     */
    private void selectOption(boolean option) {
        // Finds the index of the wanted label in the switch's current list; if the label is
        // absent, indexOf gives -1 and the position is left unchanged.
        List<String> notificationarr = switchItem.getSwitch().getSelectKeyValues();
        int position;
        if (option) {
            position = notificationarr.indexOf(onOption);
        } else {
            position = notificationarr.indexOf(offOption);
        }
        if (position != -1) {
            switchItem.getSwitch().setCurrentPosition(position);
        }
    }

    /**
     * 通过将isprivate传给后台，更新用户是否接受订阅消息
     *
     * @param isReceivePush 是否接收推送服务
     */
    private void updateAcceptPush(final boolean isReceivePush) {
        // The request is sent only when a current user is available, using that user's id and
        // access token; with none, nothing happens and no loading indicator appears.
        UserInfoStore.loadCurrentUserCallback(this, new UserInfoStore.UserInfoReadyListener() {
            @Override
            public void onUserInfoReady(UserInfo userInfo) {
                if (userInfo != null) {
                    showLoading();
                    // Created on first use and reused for later toggles.
                    if (subscribePresenter == null) {
                        subscribePresenter = new UpdateAcceptPushPresenter(SubscribeActivity.this);
                    }
                    subscribePresenter.updateAcceptPush(userInfo.getUserId(), userInfo.getAccessToken(), isReceivePush);
                }
            }
        });
    }
}
