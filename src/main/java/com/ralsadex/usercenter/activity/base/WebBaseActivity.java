/*
 * Base activity that builds a WebView in code inside a FrameLayout and registers itself in a
 * shared list of web activities. onCreate builds the WebView and adds the activity to the list,
 * and onBackPressed and onDestroy remove it. When the list size reaches zero, the whole process
 * ends with System.exit. onStop also ends the process when the front task belongs to one named
 * package, which it finds through getTopPackage.
 */
package com.ralsadex.usercenter.activity.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.util.WebActivityListInChildProcess;

import java.util.List;

public class WebBaseActivity extends BaseActivity {
    private String TAG = "userCenterLog" + "..." + WebBaseActivity.class.getSimpleName();
    protected FrameLayout mRootview;
    protected WebView webView;
    protected FontTextView mErrorTipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htmllayout);
        mErrorTipsView = (FontTextView) findViewById(R.id.activity_cente_error_tips);
        mRootview = (FrameLayout) findViewById(R.id.activity_center_parent);
        // The WebView is only built when none is set yet.
        if (webView == null) {
            webView = new WebView(this);
            mRootview.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Zero is fully transparent, so the layout behind shows until the page paints.
            webView.setBackgroundColor(0);// 设置背景色
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // LOAD_NO_CACHE makes each load go to the network instead of reusing cached content.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // On API 15 and below, the WebView is drawn with a software layer.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        WebActivityListInChildProcess.getInstance().addWebActivityToList(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        String topPackageName = getTopPackage();
        Log.d(TAG, "onStop,topPackageName: " + topPackageName);
        // When the front task's package matches this name, the process exits before super.onStop
        // runs. The empty string that getTopPackage returns on failure never matches.
        if("com.ralsadex.cyberui".equals(topPackageName)){
            System.exit(0);
        }
        super.onStop();
    }


    /**
     * Reads the top activity of the most recent running task. It returns an empty string if there
     * is no task or if the lookup throws.
     */
    private String getTopPackage() {
        String mTopPackageName = "";
        String LOG_TAG = TAG;
        try {
            ActivityManager am = (ActivityManager) TCLUserCenterApplication.getApp()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for a single task, the one in front.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (taskInfo != null && taskInfo.size() > 0) {
                ComponentName componentName = taskInfo.get(0).topActivity;
                mTopPackageName = componentName.getPackageName();
            }
        }catch (Exception e){
            Log.i(LOG_TAG, "getTopPackage error");
        }
        Log.i(LOG_TAG, "TopPackage = " + mTopPackageName);
        return mTopPackageName;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        try {
            // The WebView is detached from the root first, then its children, JS bridge, loading,
            // settings, history and content are cleared before destroy. webView is set to null so
            // later code treats it as gone.
            if (webView != null && mRootview != null) {
                mRootview.removeView(webView);
                mRootview.removeAllViews();
                webView.removeAllViews();
                webView.removeJavascriptInterface("jsCallJavaForActivityCenter");
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.destroy();
                webView = null;
            }
            // If this was the last registered web activity, the process exits. Any exception
            // during the teardown is only printed.
            WebActivityListInChildProcess.getInstance().removeWebActivityToList(this);
            if(WebActivityListInChildProcess.getInstance().getWebActivityListSize() == 0){
                System.exit(0);
            }
        } catch (Exception ex) {
         ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG,"WebBaseActivity.onBackPressed ");
        // The activity leaves the list before super.onBackPressed. If none remain, the process
        // exits and super is never reached.
        WebActivityListInChildProcess.getInstance().removeWebActivityToList(this);
        Log.d(TAG,"WebBaseActivity.onBackPressed WebActivityListInChildProcess,getWebActivityListSize:"+
                WebActivityListInChildProcess.getInstance().getWebActivityListSize());
        if(WebActivityListInChildProcess.getInstance().getWebActivityListSize() == 0){
            System.exit(0);
        }
        super.onBackPressed();
    }


}
