/*
 * Polls a server to learn whether the login identified by the device serial and a code has
 * completed, and on success stores the returned tokens and closes the login screens. Each run
 * sleeps two seconds and then sends an asynchronous request. The response callbacks re-post this
 * same instance through CheckLoginHandler only while it is still the handler's current runnable
 * and an activity is open. Because the handler also waits two seconds, each new request goes out
 * about four seconds after the previous response arrives.
 */
package com.ralsadex.usercenter.util;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.datapase.IDataNotifyListener;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.datapase.VolleyDownLoadUtils;
import com.ralsadex.usercenter.model.CheckLoginBean;
import com.ralsadex.usercenter.request.CheckLoginRequest;

public class CheckLoginRunnable implements Runnable {
    private String mSn;
    private String mCode;
    private String packageName;
    /**
     * Lets the anonymous callbacks compare and re-post this exact instance, since identity with
     * the handler's current runnable decides whether a response still matters.
     */
    private CheckLoginRunnable checkLoginRunnable;
    private String TAG = "UserCenter_OverSeas_CheakLoginRunnable";
    public CheckLoginRunnable(String packageName,String code) {
        // The serial is read once, so every later run uses the same value.
        this.mSn = Utils.getSn();
        this.mCode=code;
        this.packageName=packageName;
        this.checkLoginRunnable=this;
    }

    @Override
    public void run() {

        checkLogin();
    }

    private void checkLogin() {
        Log.d(TAG,"checkLogin  sn ="+mSn+"==="+ "mCode"+mCode);
        // An empty serial or code returns without rescheduling, which ends polling for this
        // instance.
        if(TextUtils.isEmpty(mSn)||TextUtils.isEmpty(mCode)){
            return;
        }
        try {     //接口的请求间隔时间
            // When posted by CheckLoginHandler this blocks its worker thread, and an interruption
            // goes to the catch block, which retries under the same conditions as a failed
            // request.
            Thread.sleep(2*1000);
            // For serial "A1" and code "42" this gives "sn=A1&code=42"; Base64.DEFAULT also
            // appends a trailing newline to the encoded body.
            String dataStr = "sn=" + mSn+ "&code=" + mCode;
            String content = Base64.encodeToString(dataStr.getBytes(), Base64.DEFAULT);
            CheckLoginRequest checkLoginRequest = new CheckLoginRequest(content);
            VolleyDownLoadUtils.postDataFromServerJson(checkLoginRequest.getURL(),
                    checkLoginRequest.getGsonType(), new IDataNotifyListener<CheckLoginBean>() {

                        @Override
                        public void dataError(String reason) {

                            Log.d(TAG,"checkLogin "+reason);
                            // A failed request is retried only while this is still the current
                            // runnable, at least one activity is open and no user is stored;
                            // otherwise polling stops.
                            if(CheckLoginHandler.getInstance().getCurrentRunnable()!=null&&checkLoginRunnable.equals(CheckLoginHandler.getInstance().getCurrentRunnable())&&TCLUserCenterApplication.getApp().getActivityCount()>0
                                    &&SqliteUtils.getCurrentUserFromDB(TCLUserCenterApplication.getApp())==null) {
                                // 接口请求失败,再继续请求
                                CheckLoginHandler.getInstance().addRunnable(checkLoginRunnable);
                            }
                        }

                        @Override
                        public void dataNotifySucess(final CheckLoginBean dataReturned) {

                            Log.d(TAG,"checkLogin dataNotifySucess");
                            if(CheckLoginHandler.getInstance().getCurrentRunnable()!=null&&checkLoginRunnable.equals(CheckLoginHandler.getInstance().getCurrentRunnable())&&TCLUserCenterApplication.getApp().getActivityCount()>0){
                                // A stored user means the login was already completed elsewhere,
                                // so this response is ignored and nothing is rescheduled.
                                if (SqliteUtils.getCurrentUserFromDB(TCLUserCenterApplication.getApp()) != null) {
                                    return;
                                }
                                // Only errorCode 0 together with re_code "1" counts as a confirmed
                                // login; any other answer, such as a null body, leads to another
                                // poll.
                                if (dataReturned != null
                                        && dataReturned.getErrorCode() == 0
                                        && dataReturned.getData() != null
                                        && !TextUtils.isEmpty(dataReturned.getData().getRe_code())
                                        && "1".equals(dataReturned.getData().getRe_code())) {
                                    //取到的 accessToken
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setAccessToken(dataReturned.getData().getRe_token());
                                    userInfo.setRefreshToken(dataReturned.getData().getRefresh_token());
                                    userInfo.setEmail(dataReturned.getData().getUsername());
                                    SqliteUtils.insertCurrentUser(TCLUserCenterApplication.getApp(), userInfo);
                                    // With no package name the user-detail screen of this app
                                    // opens with the token and email; NEW_TASK is required because
                                    // it starts from the application context. Otherwise only a
                                    // result broadcast is sent.
                                    if(TextUtils.isEmpty(packageName)){
                                        Intent intent=new Intent();
                                        intent.setAction("com.ralsadex.usercenter.activity.userdetail");
                                        intent.setPackage(TCLUserCenterApplication.getApp().getPackageName());
                                        intent.putExtra("accessToken",dataReturned.getData().getRe_token());
                                        intent.putExtra("email",dataReturned.getData().getUsername());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        TCLUserCenterApplication.getApp().startActivity(intent);
                                    }
                                    else {
                                        Intent i = new Intent();
                                        i.setAction(RequestParams.SEND_RESULT_RECEIVER);
                                        i.addFlags(Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND);
                                        TCLUserCenterApplication.getApp().sendBroadcast(i);
                                    }
                                    //finish页面
                                    Intent intent=new Intent();
                                    intent.setAction("finishActivities");
                                    intent.addFlags(Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND);
                                    TCLUserCenterApplication.getApp().sendBroadcast(intent);
                                    // Clearing after success makes any later callback for this
                                    // runnable fail its current-runnable check.
                                    CheckLoginHandler.getInstance().clearRunnable();
                                } else {
                                    CheckLoginHandler.getInstance().addRunnable(checkLoginRunnable);
                                }
                            }
                        }

                    }, checkLoginRequest.getJson(), false);

        } catch (Exception e) {
            Log.d(TAG,"checkLogin Exception "+e.getMessage());
            // An exception is handled like dataError, with the same guard before retrying.
            if(CheckLoginHandler.getInstance().getCurrentRunnable()!=null&&checkLoginRunnable.equals(CheckLoginHandler.getInstance().getCurrentRunnable())&&TCLUserCenterApplication.getApp().getActivityCount()>0
                    &&SqliteUtils.getCurrentUserFromDB(TCLUserCenterApplication.getApp())==null) {
                CheckLoginHandler.getInstance().addRunnable(checkLoginRunnable);
            }
            e.printStackTrace();
        }
    }


}
