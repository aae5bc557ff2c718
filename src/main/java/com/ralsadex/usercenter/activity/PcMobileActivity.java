/*
 * Shows an activation code fetched for this device's serial number and polls whether that code has
 * produced a login token. onCreate requests the code through PcMobilePresenter. Its success
 * callback draws the code characters into the grid and starts a poll timer that asks
 * CheckLoginPresenter every five seconds about the current code. A successful check stores the
 * returned tokens, then either opens the user detail screen or returns a result to the caller,
 * broadcasts the login and finishes. Refreshes after the first fetch lock the refresh button for a
 * one-minute countdown, and onDestroy cancels both timers and detaches both presenters.
 */
package com.ralsadex.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.adapter.VerfityCodeAdapter;
import com.ralsadex.usercenter.activity.base.BaseActivity;
import com.ralsadex.usercenter.bi.DataReports;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.model.CheckPCCodeBean;
import com.ralsadex.usercenter.model.PcMobileCodeBean;
import com.ralsadex.usercenter.presenter.CheckLoginPresenter;
import com.ralsadex.usercenter.presenter.PcMobilePresenter;
import com.ralsadex.usercenter.present.ReportSnUtils;
import com.ralsadex.usercenter.util.ActivityManager;
import com.ralsadex.usercenter.util.CountDownTimerListener;
import com.ralsadex.usercenter.util.CustomCountDownTimer;
import com.ralsadex.usercenter.util.ReadUrlUtil;
import com.ralsadex.usercenter.util.SqliteUtils;
import com.ralsadex.usercenter.util.Utils;
import com.ralsadex.usercenter.view.CheckLoginView;
import com.ralsadex.usercenter.view.PcMobileView;

public class PcMobileActivity extends BaseActivity implements PcMobileView, CheckLoginView {
    private GridView gridLayout;
    private VerfityCodeAdapter verfityCodeAdapter;
    private TextView codeTipText;
    private Button refreshBtn;
    private FontTextView pmtext;
    private CustomCountDownTimer mCustomCountDownTimer;
    private CustomCountDownTimer pollCustomCountDownTimer;
    private String TAG = "UserCenter_OverSeas_PcMobileActivity";
    private PcMobilePresenter pcMobilePresent;
    /**
     * Cleared by the first fetch result, whether success or failure. Only results after that start
     * the refresh cooldown, so the initial load leaves the button usable.
     */
    private boolean isFirst = true;
    private CheckLoginPresenter checkLoginUtils;

    // The test page's host comes from the host setting when it is set (BaseUrls.local).
    private String testCodeUrl = BaseUrls.local("http://203.0.113.10:4503/content/activationmachine/index.html");
    /**
     * Substring looked for in the instruction text; on test platforms it is replaced by
     * testCodeUrl and the replaced part is bolded.
     */
    private String codeUrl = "www.vendor.example/in/activation";

    /**
     * Latest code received; it keeps its previous value when a fetch returns no code.
     */
    private String currentCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pc_mobile_layout);
        // Null or empty when the caller passed no package name; checkLoginSuccess then opens the
        // user detail screen instead of returning a result.
        packageName = getIntent().getStringExtra("packageName");
        Log.d(TAG, "packageName  " + packageName);
        pcMobilePresent = new PcMobilePresenter(this);

        gridLayout = (GridView) findViewById(R.id.grid_layout);
        refreshBtn = (Button) findViewById(R.id.refresh_btn);
        pmtext = (FontTextView) findViewById(R.id.pm_text);
        codeTipText = (TextView) findViewById(R.id.code_tip_text);

        // A refresh fetches only when a serial number exists and does not check the network first
        // as onCreate does; the button press is reported either way.
        refreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "DeviceUtils.getSN() :" + Utils.getSn());
                if (!TextUtils.isEmpty(Utils.getSn())) {
                    showLoading();
                    pcMobilePresent.fetchInvertCode(Utils.getSn());
                }
                DataReports.ButtonReportBI(getLocalClassName(), "refreshBtn");
            }
        });

        // Outside test platforms a fixed character range of the instruction text is bolded, so the
        // layout text must be at least 47 characters long or setSpan throws.
        if (!ReadUrlUtil.getPlantTypeIsTest()) {
            SpannableString ss = new SpannableString(pmtext.getText().toString().trim());
            TextAppearanceSpan redSpan = new TextAppearanceSpan(this, R.style.text_bold);
            ss.setSpan(redSpan, 19, 47, 1);
            pmtext.setText(ss);
        } else {
            String url = pmtext.getText().toString().trim();
            // If the text lacks codeUrl, test platforms leave it unstyled.
            if (url.contains(codeUrl)) {
                url = url.replace(codeUrl, testCodeUrl);
                SpannableString ss = new SpannableString(url);
                TextAppearanceSpan redSpan = new TextAppearanceSpan(this, R.style.text_bold);
                ss.setSpan(redSpan, url.indexOf(testCodeUrl), url.indexOf(testCodeUrl) + testCodeUrl.length(),
                        1);
                pmtext.setText(ss);

            }
        }

        // Send SN  request matchCode
        Log.d(TAG, "DeviceUtils.getSN() :" + Utils.getSn());
        // With no network or no serial number a toast is shown and no fetch happens here; only the
        // refresh button can request one later.
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showToast(this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG);
        } else if (!TextUtils.isEmpty(Utils.getSn())) {
            showLoading();
            pcMobilePresent.fetchInvertCode(Utils.getSn());
        } else {
            Utils.showToast(this, getResources().getString(R.string.sn_empty), Toast.LENGTH_LONG);
        }
    }


    @Override
    public void getMatchCodeSuccess(PcMobileCodeBean pcMobileBean) {
        dismissLoading();
        Log.d(TAG, "getMatchCodeSuccess  ");
        // Example: the load from onCreate only clears isFirst, while a later refresh that succeeds
        // starts the 60-second cooldown.
        if (!isFirst) {
            startTimeCount();
        } else {
            isFirst = false;
        }
        if (pcMobileBean != null && pcMobileBean.getData() != null
                && !TextUtils.isEmpty(pcMobileBean.getData().getCode())) {
            codeTipText.setVisibility(View.GONE);
            // Each character becomes one grid cell.
            char[] data = pcMobileBean.getData().getCode().toCharArray();

            Log.d(TAG, "Matchcode = " + pcMobileBean.getData().getCode() + "==" + data.length);
            currentCode = pcMobileBean.getData().getCode();
            initData(data);
        }

        // The earlier poll is cancelled so each new code gets a fresh three-minute window and only
        // one timer polls at a time.
        if (pollCustomCountDownTimer != null) {
            pollCustomCountDownTimer.cancel();
            pollCustomCountDownTimer = null;
        }
        if (pollCustomCountDownTimer == null) {
            // 180000 ms in total with a tick every 5000 ms, so about 36 login checks per code.
            pollCustomCountDownTimer = new CustomCountDownTimer(60 * 3 * 1000, 5000);
            pollCustomCountDownTimer.setCountDownTimerListener(new CountDownTimerListener() {

                @Override
                public void countDownTimerTick(long millisUntilFinished) {
                    Log.d(TAG, "countDownTimerTick  ");
                    if (checkLoginUtils == null) {
                        checkLoginUtils = new CheckLoginPresenter(PcMobileActivity.this);
                    }
                    // The presenter is created once; the latest code is checked on every tick
                    // because a refresh may have changed it.
                    checkLoginUtils.checkLogin(currentCode, 0);
                }

                @Override
                public void countDownTimerFinish() {
                    Log.d(TAG, "countDownTimerFinish  ");
                    // After three minutes polling stops and the tip is shown again; the next
                    // successful fetch with a code hides it.
                    codeTipText.setVisibility(View.VISIBLE);
                }
            });
        }
        pollCustomCountDownTimer.start();

    }

    @Override
    public void getMatchCodeFiled(int code, String message) {
        dismissLoading();
        Log.d(TAG, "getMatchCodeFiled  ");
        isFirst = false;
        Utils.showToast(this, getResources().getString(R.string.activation_code_filed), Toast.LENGTH_LONG);
    }

    public void getMatchCodeError(String code) {
        Log.d(TAG, "getMatchCodeError  ");
        dismissLoading();
        isFirst = false;
        Utils.showToast(this, getResources().getString(R.string.activation_code_filed), Toast.LENGTH_LONG);
    }

    private void initData(char[] data) {
        // The grid is sized only when the adapter is first built; later codes reuse that width and
        // column count.
        if (verfityCodeAdapter == null) {
            verfityCodeAdapter = new VerfityCodeAdapter(this, data);
            // One fixed-width column per code character
            int gridviewWidth = dip2px(35) * data.length;
            int columnWidth = dip2px(30);
            int horizontalSpacing = dip2px(5);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridLayout.getLayoutParams();
            params.width = gridviewWidth;
            gridLayout.setLayoutParams(params);
            gridLayout.setColumnWidth(columnWidth);
            gridLayout.setHorizontalSpacing(horizontalSpacing);
            gridLayout.setStretchMode(GridView.NO_STRETCH);
            gridLayout.setNumColumns(data.length);
            gridLayout.setAdapter(verfityCodeAdapter);
        } else {
            verfityCodeAdapter.setData(data);
            verfityCodeAdapter.notifyDataSetChanged();
        }
        // Focus stays on the refresh button while it is usable.
        gridLayout.setFocusable(false);
        refreshBtn.requestFocus();
    }

    private void startTimeCount() {
        Log.d(TAG, "startTimeCount =");
        // The countdown is built once and restarted on every later success.
        if (mCustomCountDownTimer == null) {
            mCustomCountDownTimer = new CustomCountDownTimer(60 * 1000, 1000);
            mCustomCountDownTimer.setCountDownTimerListener(new CountDownTimerListener() {

                @Override
                public void countDownTimerTick(long millisUntilFinished) {
                    Log.d(TAG, "startTimeCount =" + millisUntilFinished);
                    // Each one-second tick disables the button and shows the whole seconds left,
                    // for example 42000 ms shows "42 S".
                    refreshBtn.setBackgroundResource(R.drawable.buttonnormal);
                    refreshBtn.setEnabled(false);
                    refreshBtn.setFocusable(false);
                    refreshBtn.setClickable(false);
                    refreshBtn.setTextColor(getResources().getColor(R.color.color_898989));
                    refreshBtn.setText(millisUntilFinished / 1000 + " S");
                }

                @Override
                public void countDownTimerFinish() {
                    Log.d(TAG, "startTimeCount  countDownTimerFinish");
                    // Once the minute has passed the button is re-enabled and gets focus back.
                    refreshBtn.setEnabled(true);
                    refreshBtn.setFocusable(true);
                    refreshBtn.setClickable(true);
                    refreshBtn.requestFocus();
                    refreshBtn.setTextColor(getResources().getColor(R.color.white));
                    refreshBtn.setText(getResources().getString(R.string.get_code));
                    refreshBtn.setBackgroundResource(R.drawable.buttonfocus);
                }

            });
        }
        mCustomCountDownTimer.start();
        // The grid takes focus while the button cannot.
        gridLayout.setFocusable(true);
        gridLayout.requestFocus();
    }

    private int dip2px(int dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        Log.d(TAG, "density =" + scale);
        // Rounds to the nearest pixel: for example, 35 dp at density 1.5 gives 52.5+0.5, which
        // truncates to 53.
        return (int) (dipValue * scale + 0.5);
    }

    private String packageName;

    @Override
    public void checkLoginSuccess(CheckPCCodeBean dataReturned, String code) {
        Log.d(TAG, "packageName =  " + packageName);
        // Without a token nothing happens and polling goes on.
        if (dataReturned != null && dataReturned.getData() != null
                && !TextUtils.isEmpty(dataReturned.getData().getToken())) {

            ReportSnUtils.reportSn(dataReturned.getData().getToken());
            // Kept in the old table, as the older check of the code did.
            UserInfo user = new UserInfo();
            user.setUtoken(dataReturned.getData().getToken());
            user.setRtoken(dataReturned.getData().getRefreshToken());
            user.setEmail(dataReturned.getData().getUser().getUsername());
            user.setLoginState("1");
            SqliteUtils.insertCurrentUser(this, user);

            // With no caller package the user detail screen inside this app opens with the token
            // and user name; otherwise a success flag is handed back to the caller.
            if (TextUtils.isEmpty(packageName)) {
                Intent intent = new Intent();
                intent.setAction("com.ralsadex.usercenter.activity.userdetail");
                intent.setPackage(getPackageName());
                intent.putExtra("accessToken", dataReturned.getData().getToken());
                intent.putExtra("email", dataReturned.getData().getUser().getUsername());
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra(RequestParams.LOGIN_SUCCESS, true);
                setResult(Activity.RESULT_OK, intent);
            }

            // Both paths then broadcast the login, call ActivityManager.loginOut and finish this
            // page.
            Intent intent = new Intent();
            intent.setAction(RequestParams.BRAODCAST_LOGIN_SUCCESS);
            // Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND (hidden API)
            intent.addFlags(16777216);
            sendBroadcast(intent);
            ActivityManager.loginOut();
            finish();
        }
    }

    @Override
    public void checkLoginFiled(int code, String error) {
        // A failed check is only logged; the poll timer keeps asking until it runs out.
        Log.d(TAG, "checkLoginFiled  ");
    }

    public void checkLoginError() {
        // Errors are only logged as well, so polling continues.
        Log.d(TAG, "checkLoginError  ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy  ");
        // Cancelling both timers stops ticks from touching views or starting requests after
        // destroy.
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.cancel();
            mCustomCountDownTimer = null;
        }
        if (pollCustomCountDownTimer != null) {
            pollCustomCountDownTimer.cancel();
            pollCustomCountDownTimer = null;
        }
        if (pcMobilePresent != null) {
            pcMobilePresent.detachModel();
        }
        if (checkLoginUtils != null) {
            checkLoginUtils.detachModel();
        }

    }
}
