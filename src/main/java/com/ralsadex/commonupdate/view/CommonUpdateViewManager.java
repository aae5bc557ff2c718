/*
 * Builds and drives the update prompt dialog: a RelativeLayout built in code and hosted in a
 * Dialog, which moves through prompt, downloading, installing, failure and no-memory screens. Most
 * public entry points only post a Message to mHandler, which runs on the main looper and builds or
 * changes the views there. A few methods (removeViewsForDownload, addProgressBar, showNoMemory)
 * change the current views directly, so a screen must already have been built. Each screen is made
 * by initBaseUI, then addTitle and addLinearLayoutButtons, then optional parts, then show(), which
 * registers a receiver that closes the dialog on home or close-system-dialogs broadcasts. Clicks
 * and broadcasts report back through the presenter and CommonUpdateService, so
 * setCommonUpdatePresenter must be called before any button is pressed.
 */
package com.ralsadex.commonupdate.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.tclwidget.TCLCheckBox;
import android.tclwidget.TCLProgressBar;
import android.tclwidget.TCLToast;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.commonupdate.CommonUpdateConstruct;
import com.ralsadex.commonupdate.R;
import com.ralsadex.commonupdate.update.CommonUpdateService;
import com.ralsadex.commonupdate.utils.LogHelper;

public class CommonUpdateViewManager implements CommonUpdateConstruct.IViewManager {
    private static final String TAG = LogHelper.makeLogTag(CommonUpdateViewManager.class);
    private Context mApplicationContext;
    private Context mActivityContext = null;
    /**
     * Base dialog size in dp, not pixels; dp2px converts it on each use, so at density 2 the
     * window is 512 by 896 px.
     */
    private int dialogHeight = 256;
    private int dialogWidth = 448;
    /**
     * When false, the downloading and installing screens clear the panel background, so only the
     * progress views show over the dimmed screen.
     */
    private boolean mOverseas = false;
    /**
     * When true, the platform widgets (Toast, ProgressBar, CheckBox) are used directly, without
     * first trying the tclwidget classes.
     */
    private boolean mIsAndroidPhone = false;

    /**
     * Panel color for prompt and failure screens; the button divider uses the same RGB value, so
     * it blends into the panel.
     */
    private static final int BG_COLOR = Color.rgb(0x28, 0x29, 0x2d);

    /**
     * The only live dialog; every view field below belongs to it and is replaced when initBaseUI
     * builds a new one.
     */
    private Dialog mAlertDialog = null;

    private RelativeLayout relativeLayout;
    private TextView textViewTitle;
    private TextView textViewDescription;
    private TextView mProgressTextView;
    private LinearLayout linearLayoutCheckBox;
    private LinearLayout linearLayoutButtons;
    private Button btnOk;
    private Button btnCancel;
    private View divide;

    private ProgressBar mTCLProgressBar;
    /**
     * Created only by addProgressBar, so it stays null until a downloading screen exists; the
     * progress and download-end cases depend on that.
     */
    private HorizontalProgressBar mHorizontalProgressBar;
    private CheckBox checkBox;

    private HomeBroadCastReceiver mHomeBroadCastReceiver;
    /**
     * Guards both registerReceiver and unregisterReceiver, because unregistering a receiver that
     * is not registered throws IllegalArgumentException.
     */
    private boolean mReceiverRegistered = false;

    private static final String HOME_CODE = "android.intent.action.ENTER_HOME";

    /**
     * Message codes handled by mHandler; the public methods below post these instead of touching
     * views themselves.
     */
    private static final int SHOW_FORCE_UPDATE_DIALOG = 1000;
    private static final int SHOW_SELECT_UPDATE_DIALOG = 1001;
    private static final int DISMISS_PROGRESS_DG = 1002;
    private static final int DOWNLOAD_PROGRESS = 1003;
    private static final int DOWNLOAD_END = 1004;
    private static final int MSG_DOWNLOAD_ERROR_TIMEOUT = 1005;

    private static final int DOWNLOAD_FAILED = 1006;
    private static final int GOTO_SHOW_NO_MEMORY = 1007;
    private static final int GOTO_SHOW_DOWNLOADING = 1008;
    private static final int GOTO_SHOW_INSTALLING = 1009;
    private static final int SHOW_MD5_DIFFERENT = 1010;
    private static final int START_INSTALL_FAILED = 1011;
    private static final int SHOW_START_INSTALL_TOAST = 1012;
    private static final int SHOW_INSTALL_NO_MEMORY_TOAST = 1013;

    private static final int MIN_LINE_COUNT = 2;
    private static final int MAX_LINE_COUNT = 9;

    private CommonUpdateConstruct.IPresenter mCommonUpdatePresenter;
    /**
     * Bound to the main looper, so messages posted from any thread build and change views on the
     * UI thread, in the order they were sent.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        // Reused by every error-toast case; each case overwrites it with a new toast before
        // showing it.
        Toast toastError;

        @SuppressLint({"SetTextI18n", "ShowToast"})
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogHelper.d(TAG, "msg.what->" + msg.what + "  ui : " + (Looper.getMainLooper() == Looper.myLooper()));
            LogHelper.d(TAG, "msg.what->" + Looper.getMainLooper().toString());
            switch (msg.what) {
                case SHOW_FORCE_UPDATE_DIALOG:
                    // msg.obj carries the description string from showDialog; null or empty gives
                    // the short layout with no description.
                    initUI(true, (String) msg.obj);
                    break;
                case SHOW_SELECT_UPDATE_DIALOG:
                    initUI(false, (String) msg.obj);
                    break;
                case DISMISS_PROGRESS_DG:
                    DialogDismiss();
                    break;
                case DOWNLOAD_PROGRESS:
                    // arg1 is the percent from setHandlerProgress; for example, 42 moves the bar
                    // to 42 and shows "42%". Nothing happens before addProgressBar has run.
                    if (mHorizontalProgressBar != null && mProgressTextView != null) {
                        mHorizontalProgressBar.setCurrentProgress(msg.arg1);
                        mProgressTextView.setText(msg.arg1 + "%");
                    }
                    break;
                case DOWNLOAD_END:
                    // Only switches to the installing spinner while a dialog is on screen; if it
                    // was already dismissed, the message is dropped.
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {
                        mHorizontalProgressBar.setVisibility(View.GONE);
                        mProgressTextView.setVisibility(View.GONE);
                        showInstalling();
                    }

                    break;
                case DOWNLOAD_FAILED:
                    // Hides whichever progress views exist; setInvisible skips nulls, so this
                    // works from both the downloading and the installing screen.
                    setInvisible(mProgressTextView);
                    setInvisible(mHorizontalProgressBar);
                    setInvisible(mTCLProgressBar);

                    // The top margin goes back to 47dp, the no-description position, because
                    // addProgressBar had moved the title up to 20dp.
                    textViewTitle.setText(R.string.network_fail);
                    ((RelativeLayout.LayoutParams) textViewTitle.getLayoutParams()).setMargins(dp2px(40), dp2px(47), dp2px(40), 0);

                    relativeLayout.setBackgroundColor(BG_COLOR);

                    btnOk.setVisibility(View.VISIBLE);
                    btnCancel.setVisibility(View.VISIBLE);
                    break;

                case MSG_DOWNLOAD_ERROR_TIMEOUT:
                    // Closes the current dialog first, so the timeout toast appears alone,
                    // centered on the screen.
                    DialogDismiss();
                    toastError = makeImageToast(R.string.download_overtime);
                    toastError.setGravity(Gravity.CENTER, 0, 0);
                    toastError.show();
                    break;
                case GOTO_SHOW_NO_MEMORY:
                    // Builds a fresh screen; msg.obj is the Boolean from gotoShowNoMemory, true
                    // when updateMode was 1, and it decides whether the single button quits the
                    // app.
                    initBaseUI();
                    addTitle(false);
                    textViewTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                    textViewTitle.setText(R.string.no_memory);
                    addLinearLayoutButtons();
                    addCancelBtn((Boolean) msg.obj);
                    btnCancel.setText(R.string.ok);
                    show();
                    break;
                case GOTO_SHOW_DOWNLOADING:
                    // A downloading screen built from scratch: title and progress bar only, with
                    // an empty button row, so no button can be pressed.
                    initBaseUI();
                    addTitle(true);
                    addLinearLayoutButtons();
                    if (!mOverseas) {
                        // Color.alpha(0) evaluates to 0, which as a color int is fully
                        // transparent.
                        relativeLayout.setBackgroundColor(Color.alpha(0));
                    }
                    addProgressBar();
                    show();
                    break;
                case GOTO_SHOW_INSTALLING:
                    // Same bare screen as downloading, but with the indeterminate spinner from
                    // showInstalling instead of the percent bar.
                    initBaseUI();
                    addTitle(true);
                    addLinearLayoutButtons();
                    if (!mOverseas) {
                        relativeLayout.setBackgroundColor(Color.alpha(0));
                    }
                    showInstalling();
                    show();
                    break;
                case SHOW_MD5_DIFFERENT:
                    // Only a toast; the dialog, if any, stays as it was.
                    toastError = makeImageToast(R.string.signature_verification_failure);
                    toastError.setGravity(Gravity.CENTER, 0, 0);
                    toastError.show();
                    break;
                case START_INSTALL_FAILED:
                    DialogDismiss();
                    // arg1 is the updateMode given to startInstallServicesFailed; mode 3 closes
                    // the dialog without any toast.
                    if (msg.arg1 != 3) {
                        toastError = makeImageToast(R.string.install_fail);
                        toastError.setGravity(Gravity.CENTER, 0, 0);
                        toastError.show();
                    }
                    break;
                case SHOW_START_INSTALL_TOAST:
                    makeImageToast(R.string.start_install).show();
                    break;
                case SHOW_INSTALL_NO_MEMORY_TOAST:
                    makeImageToast(R.string.no_memory).show();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Only stores the application context and creates the receiver; no dialog exists until a show
     * or goto method is called.
     */
    public CommonUpdateViewManager(Context applicationContext) {
        this.mApplicationContext = applicationContext;
        this.mHomeBroadCastReceiver = new HomeBroadCastReceiver();
    }

    /**
     * On non-phone devices it tries TCLToast.makePrompt and falls back to a standard long Toast if
     * any exception is thrown, so a missing widget class does not break error reporting.
     */
    private Toast makeImageToast(int strId) {
        Toast toast;
        if (!mIsAndroidPhone) {
            try {
                toast = TCLToast.makePrompt(mApplicationContext, strId, 0, 1);
            } catch (Exception e) {
                toast = Toast.makeText(mApplicationContext, strId, Toast.LENGTH_LONG);
            }
        } else {
            toast = Toast.makeText(mApplicationContext, strId, Toast.LENGTH_LONG);
        }
        return toast;
    }

    private Toast makeToast(int strId) {
        Toast toast;
        if (!mIsAndroidPhone) {
            try {
                toast = TCLToast.makeText(mApplicationContext, strId, Toast.LENGTH_LONG);
            } catch (Exception e) {
                toast = Toast.makeText(mApplicationContext, strId, Toast.LENGTH_LONG);
            }
        } else {
            toast = Toast.makeText(mApplicationContext, strId, Toast.LENGTH_LONG);
        }
        return toast;
    }

    @Override
    public void setCommonUpdatePresenter(CommonUpdateConstruct.IPresenter commonUpdatePresenter) {
        mCommonUpdatePresenter = commonUpdatePresenter;
    }

    /**
     * Only posts a message, so it can be called off the main thread; the dialog is built later by
     * initUI on the main looper.
     */
    @Override
    public void showDialog(boolean forceUpdateMode, String desc) {
        Message message = new Message();
        message.what = forceUpdateMode ? SHOW_FORCE_UPDATE_DIALOG : SHOW_SELECT_UPDATE_DIALOG;
        message.obj = desc;
        mHandler.sendMessage(message);
    }

    /**
     * Called directly, not through mHandler, so it must run on the main thread after a prompt has
     * been built; textViewTitle and relativeLayout are null before that.
     */
    @Override
    public void removeViewsForDownload() {
        setInvisible(textViewDescription);
        setInvisible(btnOk);
        setInvisible(divide);
        setInvisible(btnCancel);
        setInvisible(linearLayoutCheckBox);

        // INVISIBLE rather than GONE keeps the hidden views' space, so the title and the layout
        // around it do not shift.
        if (!mOverseas) {
            relativeLayout.setBackgroundColor(Color.alpha(0));
        }

        textViewTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        textViewTitle.setText(R.string.downloading);
    }

    /**
     * Builds either prompt: forced mode gets OK and cancel with the mandatory title; optional mode
     * also gets the ignore-version checkbox.
     */
    private void initUI(boolean forceUpdateMode, String desc) {

        boolean hasDescription = !TextUtils.isEmpty(desc);
        LogHelper.i(TAG, "showUpdateDialog: ");
        initBaseUI();
        // The title margin depends on whether a description follows: 20dp with one, 47dp without.
        addTitle(hasDescription);
        addLinearLayoutButtons();

        if (hasDescription) {
            addDescription(desc);
        }
        // Both buttons capture forceUpdateMode, so OK and cancel act on the mode the dialog was
        // opened with, not on any later state.
        addOKBtnAndDivide(forceUpdateMode);
        addCancelBtn(forceUpdateMode);
        if (forceUpdateMode) {
            textViewTitle.setText(R.string.mandatory_update_tips);
        } else {
            addCheckBox();
            textViewTitle.setText(R.string.select_update_tips);
        }
        show();
        // Focus is requested after show() so the OK button starts out highlighted by its focus
        // listener.
        btnOk.requestFocus();

    }

    @Override
    public void sendHandlerDownloadToInstall() {
        Message message = mHandler.obtainMessage();
        message.what = DOWNLOAD_END;
        mHandler.sendMessage(message);

    }

    @Override
    public void sendHandlerDismissDialog() {
        Message mess = mHandler.obtainMessage();
        mess.what = DISMISS_PROGRESS_DG;
        mHandler.sendMessage(mess);
    }

    /**
     * Posts DOWNLOAD_FAILED, so a timeout reaching this method shows the network-failure screen
     * rather than the timeout toast.
     */
    @Override
    public void sendHandlerDownloadTimeout() {
        Message mess = mHandler.obtainMessage();
        mess.what = DOWNLOAD_FAILED;
        mHandler.sendMessage(mess);
    }

    /**
     * The Boolean in obj is not read by the DOWNLOAD_FAILED case; only msg.what matters there.
     */
    @Override
    public void sendHandlerDownloadFailed(boolean forceUpdateMode) {
        Message message = mHandler.obtainMessage();
        message.what = DOWNLOAD_FAILED;
        message.obj = forceUpdateMode;
        mHandler.sendMessage(message);
    }

    @Override
    public void showHandlerMD5Different(int updateMode) {
        // updateMode 3 posts nothing; any other value shows the signature failure toast.
        if (updateMode != 3) {
            Message message = mHandler.obtainMessage();
            message.what = SHOW_MD5_DIFFERENT;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void gotoShowNoMemory(int updateMode) {
        if (updateMode != 3) {
            Message message = mHandler.obtainMessage();
            message.what = GOTO_SHOW_NO_MEMORY;
            // Becomes the forced-mode flag for the screen's single button: updateMode 1 makes it
            // quit the app when pressed.
            message.obj = updateMode == 1;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void gotoShowDownloading() {
        Message message = mHandler.obtainMessage();
        message.what = GOTO_SHOW_DOWNLOADING;
        mHandler.sendMessage(message);
    }

    @Override
    public void gotoShowInstalling() {
        Message message = mHandler.obtainMessage();
        message.what = GOTO_SHOW_INSTALLING;
        mHandler.sendMessage(message);
    }

    @Override
    public void setHandlerProgress(int progress) {
        Message mess = mHandler.obtainMessage();
        mess.what = DOWNLOAD_PROGRESS;
        mess.arg1 = progress;
        mHandler.sendMessage(mess);
    }

    /**
     * Changes the current screen directly instead of posting, so it must run on the main thread
     * after initBaseUI and addTitle.
     */
    @Override
    public void addProgressBar() {
        textViewTitle.setText(R.string.downloading);
        textViewTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        ((RelativeLayout.LayoutParams) textViewTitle.getLayoutParams()).setMargins(dp2px(40), dp2px(20), dp2px(40), 0);
        // Each call creates a new bar and text view and adds them on top of any previous ones; the
        // progress case only updates the latest pair.
        mHorizontalProgressBar = new HorizontalProgressBar(mApplicationContext);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 67dp right margin leaves room for the percent text, which sits at the right edge
        // with a 20dp margin.
        layoutParams.setMargins(dp2px(13), 0, dp2px(67), 0);
        mHorizontalProgressBar.setLayoutParams(layoutParams);
        relativeLayout.addView(mHorizontalProgressBar);

        mProgressTextView = new TextView(mApplicationContext);
        mProgressTextView.setTextColor(Color.WHITE);
        mProgressTextView.setText("0%");
        mProgressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(20));
        RelativeLayout.LayoutParams layoutParamsTextView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTextView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsTextView.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamsTextView.setMargins(dp2px(7), 0, dp2px(20), 0);
        mProgressTextView.setLayoutParams(layoutParamsTextView);
        relativeLayout.addView(mProgressTextView);
    }

    /**
     * arg1 carries updateMode so the handler can decide whether to show the failure toast.
     */
    @Override
    public void startInstallServicesFailed(int updateMode) {
        Message message = mHandler.obtainMessage();
        message.what = START_INSTALL_FAILED;
        message.arg1 = updateMode;
        mHandler.sendMessage(message);
    }


    /**
     * 延时3秒后结束进程
     */
    @Override
    public void quiteAPPDelayed() {
        // Runs on the main looper after 3000 ms; mCommonUpdatePresenter must be set by then, or
        // run() throws.
        mHandler.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     mCommonUpdatePresenter.quiteAPP();
                                 }
                             }
                , 3000);
    }

    @Override
    public void showStartInstallToast() {
        Message message = mHandler.obtainMessage();
        message.what = SHOW_START_INSTALL_TOAST;
        mHandler.sendMessage(message);
    }

    @Override
    public void setOverseas(boolean overseas) {
        mOverseas = overseas;
    }

    @Override
    public void setIsAndroidPhone(boolean isAndroidPhone) {
        mIsAndroidPhone = isAndroidPhone;
    }

    /**
     * If this is an Activity, initBaseUI hosts the dialog in it as a normal window; otherwise it
     * falls back to an overlay window on the application context.
     */
    @Override
    public void setActivityContext(Context activityContext) {
        mActivityContext = activityContext;
    }

    /**
     * Sets the unfocused colors at once, then switches the background to red while the button
     * holds focus and back to dark when it loses it.
     */
    private void setFocusListener(final Button button) {
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.rgb(0x20, 0x1f, 0x24));
        button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    button.setBackgroundColor(Color.rgb(0xe1, 0x1f, 0x1f));
                } else {
                    button.setBackgroundColor(Color.rgb(0x20, 0x1f, 0x24));
                }
            }
        });
    }

    /**
     * On non-phone devices it tries TCLProgressBar and falls back to a plain ProgressBar if
     * construction throws; the result is centered in the panel.
     */
    private void showInstalling() {
        textViewTitle.setText(R.string.installing);
        textViewTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        if (!mIsAndroidPhone) {
            try {
                mTCLProgressBar = new TCLProgressBar(mApplicationContext);
            } catch (Exception e) {
                mTCLProgressBar = new ProgressBar(mApplicationContext);
            }
        } else {
            mTCLProgressBar = new ProgressBar(mApplicationContext);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTCLProgressBar.setLayoutParams(layoutParams);
        relativeLayout.addView(mTCLProgressBar);
    }



    /* 两个dialog共有的部分，初始化背景 */
    private void initBaseUI() {
        LogHelper.i(TAG, " initBaseUI ");
        // The previous dialog is dismissed before it is replaced. Its dismiss listener leaves the
        // receiver registered, and show() keeps it for the new dialog. Only one
        // dialog is kept at a time, and all the view fields are rebuilt for the new one.
        DialogDismiss();
        mAlertDialog = null;
        relativeLayout = new RelativeLayout(mApplicationContext);
        relativeLayout.setBackgroundColor(BG_COLOR);
        // Only an Activity context supplies a window token for an ordinary dialog window; any
        // other context uses the application context and an overlay window type below.
        if (mActivityContext != null && mActivityContext instanceof Activity) {
            LogHelper.d(TAG, "use mActivityContext");
            mAlertDialog = new Dialog(mActivityContext);
        } else {
            LogHelper.d(TAG, "use mApplicationContext");
            mAlertDialog = new Dialog(mApplicationContext);
        }

        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.setContentView(relativeLayout);
        mAlertDialog.setCancelable(false);
        if (null != mAlertDialog.getWindow()) {
            // Overlay types apply only when no Activity hosts the dialog: TYPE_APPLICATION_OVERLAY
            // from Android O on, TYPE_SYSTEM_ALERT before it.
            if ((mActivityContext == null || mActivityContext == mApplicationContext) || !(mActivityContext instanceof Activity)) {
                LogHelper.d(TAG, "use mApplicationContext setType");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
            // Dims whatever is behind the dialog to 80 percent, and the transparent window
            // background means only relativeLayout's own color is drawn.
            mAlertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mAlertDialog.getWindow().setDimAmount(0.8f);
            mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Always creates a new title view; later steps (failure, progress, no memory) reposition and
     * relabel this same view.
     */
    private void addTitle(boolean hasDescription) {
        textViewTitle = new TextView(mApplicationContext);
        textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(20));
        textViewTitle.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams paramsTextView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Worked example at density 1.5: with a description the margins are 60, 30, 60 px; without
        // one the top margin is 71 px.
        paramsTextView.setMargins(dp2px(40), (hasDescription ? dp2px(20) : dp2px(47)), dp2px(40), 0);
        textViewTitle.setLayoutParams(paramsTextView);
        relativeLayout.addView(textViewTitle);
    }

    /**
     * A null description adds nothing; initUI only calls it when the text is non-empty, and then
     * the dialog grows to fit up to MAX_LINE_COUNT lines.
     */
    private void addDescription(String desc) {
        if (desc != null) {
            textViewDescription = new TextView(mApplicationContext);
            textViewDescription.setText(desc);
            textViewDescription.setTextColor(Color.WHITE);
            textViewDescription.setMaxLines(MAX_LINE_COUNT);
            textViewDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(17));
            textViewDescription.setLineSpacing(dp2px(14), 1);
            textViewDescription.setEllipsize(TextUtils.TruncateAt.END);
            // The view is 333dp wide and capped at nine lines, with an ellipsis at the end of the
            // last shown line.
            RelativeLayout.LayoutParams paramsTextViewDescription = new RelativeLayout.LayoutParams(dp2px(333), RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsTextViewDescription.setMargins(dp2px(60), dp2px(55), 0, 0);
            textViewDescription.setLayoutParams(paramsTextViewDescription);
            relativeLayout.addView(textViewDescription);
            // The line count is only known after layout, so size is set in a pre-draw listener; it
            // stays attached and runs before every draw of this view.
            textViewDescription.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Extra height for lines beyond two, added both to the dialog height and to
                    // the checkbox's top margin, so the checkbox stays below the text.
                    int addHeight = addDialogHeight(textViewDescription.getLineCount());
                    try {
                        setDialogSize(dp2px(dialogHeight) + addHeight, dp2px(dialogWidth));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (linearLayoutCheckBox != null && linearLayoutCheckBox.getLayoutParams() != null) {
                        ((RelativeLayout.LayoutParams) linearLayoutCheckBox.getLayoutParams()).setMargins(dp2px(40),
                                dp2px(143) + addHeight, 0, 0);
                    }
                    // Returning true lets the current frame draw; the new size takes effect
                    // together with it.
                    return true;
                }
            });
        }
    }

    /**
     * Anchored to the bottom of the panel, so the buttons stay at the bottom edge however tall the
     * dialog grows.
     */
    private void addLinearLayoutButtons() {
        linearLayoutButtons = new LinearLayout(mApplicationContext);
        linearLayoutButtons.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearLayoutButtons.setLayoutParams(params1);
        relativeLayout.addView(linearLayoutButtons);

    }

    /**
     * OK and cancel both use width 0 with weight 1, so they split the row equally, with the 3dp
     * divider between them.
     */
    private void addOKBtnAndDivide(final boolean forceUpdateMode) {
        btnOk = new Button(mApplicationContext);
        btnOk.setText(R.string.ok);
        btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(18));
        setFocusListener(btnOk);
        btnOk.setLayoutParams(new LinearLayout.LayoutParams(0, dp2px(53), 1));
        linearLayoutButtons.addView(btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Drops the height added for the description back to the base size before the
                    // download screen replaces the prompt.
                    setDialogSize(dp2px(dialogHeight), dp2px(dialogWidth));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Keeps back and outside touches from closing the dialog while the presenter
                // decides whether to download.
                mAlertDialog.setCancelable(false);
                mCommonUpdatePresenter.judgeForDownload(forceUpdateMode);
            }
        });

        // add divide
        divide = new View(mApplicationContext);
        divide.setBackgroundColor(Color.rgb(0x28, 0x29, 0x2d));
        LinearLayout.LayoutParams paramsDivide = new LinearLayout.LayoutParams(dp2px(3), LinearLayout.LayoutParams.MATCH_PARENT);
        paramsDivide.gravity = Gravity.CENTER;
        divide.setLayoutParams(paramsDivide);
        linearLayoutButtons.addView(divide);
    }

    /**
     * On the no-memory screen this button is relabeled OK and is the only button, so it is the
     * only way to close that screen.
     */
    private void addCancelBtn(final boolean forceUpdateMode) {
        btnCancel = new Button(mApplicationContext);
        btnCancel.setText(R.string.cancel);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(18));
        setFocusListener(btnCancel);
        btnCancel.setLayoutParams(new LinearLayout.LayoutParams(0, dp2px(53), 1));
        linearLayoutButtons.addView(btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every cancel calls setRelease and saveHash first, whatever the mode.
                CommonUpdateService.getInstance(mApplicationContext).setRelease();
                CommonUpdateService.getInstance(mApplicationContext).saveHash();
                // Forced mode quits the app instead of letting the user continue; optional mode
                // records the ignored version only when the box is ticked.
                if (forceUpdateMode) {
                    mCommonUpdatePresenter.quiteAPP();
                } else {
                    if (checkBox != null && checkBox.isChecked()) {
                        mCommonUpdatePresenter.saveIgnoreVersion();
                    }
                }
                // Dismissing also triggers the listener set in show(), which unregisters the home
                // receiver.
                DialogDismiss();
            }
        });
    }

    /**
     * Only built for optional updates; its field stays set afterwards, which the cancel handler
     * reads.
     */
    private void addCheckBox() {
        linearLayoutCheckBox = new LinearLayout(mApplicationContext);
        linearLayoutCheckBox.setOrientation(LinearLayout.HORIZONTAL);
        // Same fallback as the toasts: try TCLCheckBox on non-phone devices, and use a plain
        // CheckBox if it throws.
        if (!mIsAndroidPhone) {
            try {
                checkBox = new TCLCheckBox(mApplicationContext);
            } catch (Exception e) {
                checkBox = new CheckBox(mApplicationContext);
            }
        } else {
            checkBox = new CheckBox(mApplicationContext);
        }
        LinearLayout.LayoutParams layoutParamsCheckbox = new LinearLayout.LayoutParams(dp2px(27), dp2px(27));
        checkBox.setLayoutParams(layoutParamsCheckbox);
        linearLayoutCheckBox.addView(checkBox);

        TextView textViewTips = new TextView(mApplicationContext);
        textViewTips.setText(R.string.ignore_this_version);
        textViewTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(20));
        textViewTips.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParamsTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTextView.setMargins(dp2px(7), 0, 0, 0);
        textViewTips.setLayoutParams(layoutParamsTextView);
        linearLayoutCheckBox.addView(textViewTips);

        RelativeLayout.LayoutParams paramsCheckbox = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 143dp top margin is the base position; the description's pre-draw listener moves it
        // down by the same extra height it adds to the dialog.
        paramsCheckbox.setMargins(dp2px(40), dp2px(143), 0, 0);
        linearLayoutCheckBox.setLayoutParams(paramsCheckbox);
        relativeLayout.addView(linearLayoutCheckBox);
    }

    /**
     * Changes the current prompt in place, without posting: the description and checkbox are
     * hidden, OK and the divider are removed so cancel fills the row, and cancel keeps the forced
     * mode the prompt was built with.
     */
    @Override
    public void showNoMemory(final boolean forceUpdateMode) {
        setInvisible(textViewDescription);
        setInvisible(linearLayoutCheckBox);
        linearLayoutButtons.removeView(btnOk);
        linearLayoutButtons.removeView(divide);
        textViewTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        textViewTitle.setText(R.string.no_memory);
        btnCancel.setText(R.string.ok);
    }

    /**
     * Posts a toast only; the dialog is left as it is.
     */
    @Override
    public void showInstallNoMemoryToast() {

        Message message = mHandler.obtainMessage();
        message.what = SHOW_INSTALL_NO_MEMORY_TOAST;
        mHandler.sendMessage(message);
    }

    /**
     * Does nothing until initBaseUI has created mAlertDialog; any exception from showing,
     * registering or sizing is caught and printed.
     */
    private void show() {

        if (mAlertDialog != null) {
            try {
                mAlertDialog.show();
                IntentFilter mIntentFilter = new IntentFilter(HOME_CODE);
                mIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                // The receiver is registered once, on the application context, however many
                // screens are shown; the flag stops a second registration.
                if (!mReceiverRegistered) {
                    mApplicationContext.registerReceiver(mHomeBroadCastReceiver, mIntentFilter);
                    mReceiverRegistered = true;
                }
                // Only unregisters when the dismissed dialog is still the current one, so a dialog
                // replaced by initBaseUI does not remove the receiver the new one needs.
                mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LogHelper.d(TAG, "dialog dismiss,unregisterReceiver");
                        if (mHomeBroadCastReceiver != null && dialog == mAlertDialog && mReceiverRegistered) {
                            mApplicationContext.unregisterReceiver(mHomeBroadCastReceiver);
                            mReceiverRegistered = false;
                        }
                    }
                });

                // Sizing comes after show() because setDialogSize does nothing while the dialog is
                // not showing.
                setDialogSize(dp2px(dialogHeight), dp2px(dialogWidth));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * INVISIBLE keeps the view's space in the layout; null views are skipped, so it can be called
     * before a screen part exists.
     */
    private void setInvisible(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 40dp gives 40 * 1.5 + 0.5 = 60.5, which is cast
     * down to 60.
     */
    private int dp2px(int dpValue) {
        final float scale = mApplicationContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void setDialogSize(int height, int width) {
        // Without a showing dialog there is no window to size, so calls before show() or after
        // dismiss change nothing.
        if (null != mAlertDialog.getWindow() && mAlertDialog.isShowing()) {
            WindowManager.LayoutParams p = mAlertDialog.getWindow().getAttributes();
            p.height = height;
            p.width = width;
            mAlertDialog.getWindow().setAttributes(p);
        }

    }

    /**
     * Two lines fit the base height; each line beyond that adds 31dp, capped at nine lines. At
     * density 1: 5 lines add 93 px, 12 lines add 217 px, and 2 or fewer add 0.
     */
    private int addDialogHeight(int lineNum) {
        int addHeight = 0;
        if (lineNum > MAX_LINE_COUNT) {
            addHeight = dp2px(31) * (MAX_LINE_COUNT - MIN_LINE_COUNT);
        } else if (lineNum > MIN_LINE_COUNT) {
            addHeight = dp2px(31) * (lineNum - MIN_LINE_COUNT);
        }
        return addHeight;
    }

    /**
     * Safe to call repeatedly: it does nothing when there is no dialog or it is already hidden,
     * and it catches exceptions thrown by dismiss().
     */
    private void DialogDismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            LogHelper.d(TAG, "dialog is showing，dismiss");
            try {
                mAlertDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered by show() for the home action and ACTION_CLOSE_SYSTEM_DIALOGS; either one closes
     * the dialog, and the dismiss listener then unregisters this receiver.
     */
    private class HomeBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogHelper.d(TAG, "action=" + action);
            if (action != null && (HOME_CODE.equals(action)
                    || Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action))) {
                LogHelper.d(TAG, "start Dialog Dismiss");
                DialogDismiss();
                // Called after dismissing, the same release step the cancel button performs, so
                // leaving by the home key also calls setRelease.
                CommonUpdateService.getInstance(mApplicationContext).setRelease();
            }
        }

    }

}
