/*
 * Configures the shared HttpCore client at startup and sends token-invalid events to the login
 * screen. onInit sets debug and logging from PlatformInfo, initialises the client with the
 * language base URL, and turns on sign checking. It then sets the app info, adds every host string
 * from HostConfig to the client's white list, sets the connection specs and registers the token
 * listener.
 */
package com.ralsadex.usercenter.util.init.tasks;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.ralsadex.ff.component.core.http.core.HttpCore;
import com.ralsadex.ff.component.utils.common.ActivityUtils;
import com.ralsadex.usercenter.activity.LoginTypeActivity;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.config.HostConfig;
import com.ralsadex.usercenter.baseapi.http.tokeninvalid.OnTokenInvalidListener;
import com.ralsadex.usercenter.baseapi.http.tokeninvalid.TokenInvalidManager;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.util.init.SyncInitTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HttpCoreInitTask extends SyncInitTask {
    public HttpCoreInitTask() {
        super("HttpCoreInitTask");
    }

    @Override
    protected void onInit(Application application) throws Throwable {
        super.onInit(application);
        if (PlatformInfo.getInstance().isPrintLog()) {
            HttpCore.setDebug(true);
            HttpCore.setLogEnabled(true);
        } else {
            HttpCore.setDebug(false);
            HttpCore.setLogEnabled(false);
        }

        HttpCore.getInstance().initialize(BaseUrls.getLanguageBaseUrl());
        HttpCore.getInstance().enableSignCheck(true);
        HttpCore.getInstance().setAppInfo("YOUR_APP_ID", "YOUR_APP_SECRET");
        List<String> whiteList2 = getWhiteList2();
        //把白名单加载进去
        HttpCore.getInstance().getWhiteList()
                .addAll(whiteList2);

        // Passes three OkHttp specs, so modern TLS, compatible TLS and cleartext connections are
        // all permitted.
        HttpCore.getInstance().setConnectionSpecS(Arrays.asList(okhttp3.ConnectionSpec.MODERN_TLS, okhttp3.ConnectionSpec.COMPATIBLE_TLS, okhttp3.ConnectionSpec.CLEARTEXT));
        TokenInvalidManager.getInstance().init(application);
        TokenInvalidManager.getInstance().setListener(new OnTokenInvalidListener() {
            @Override
            public void onTokenInvalid(Activity activity) {
                redirectToLogin(activity);
            }
        });
    }

    /**
     * Finishes every open activity and starts LoginTypeActivity with FLAG_ACTIVITY_NEW_TASK. From
     * the intent of the activity that saw the invalid token, it copies noShowUserCenter only when
     * true and appid only when non-empty.
     */
    private void redirectToLogin(Activity activity) {
        ActivityUtils.finishAllActivities();
        Intent intent=new Intent(activity, LoginTypeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent activityIntent = activity.getIntent();
        if (activityIntent!=null) {
            boolean b = activityIntent.getBooleanExtra("noShowUserCenter", false);
            if (b) {
                intent.putExtra("noShowUserCenter", true);
            }
            String appid = activityIntent.getStringExtra("appid");
            if (!TextUtils.isEmpty(appid)) {
                intent.putExtra("appid", appid);
            }
        }
        activity.startActivity(intent);
    }

    // collects the values of all non-null String fields declared in HostConfig
    private List<String> getWhiteList2() {
        List<String> list = new ArrayList<>();
        Class clazz = HostConfig.class;
        try {
            // Needs an accessible no-argument constructor on HostConfig; otherwise
            // InstantiationException or IllegalAccessException is caught and the list comes back
            // empty.
            Object obj = clazz.newInstance();
            Field[] declaredFields = clazz.getDeclaredFields();
            // Every declared field, static or instance, is read and cast to String. A field of any
            // other type throws ClassCastException, which none of the catch clauses handle. An
            // access failure partway through returns the values collected so far.
            for (Field field : declaredFields) {
                field.setAccessible(true);
                String url = (String) field.get(obj);
                if (url != null) {
                    list.add(url);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }catch (Error error){
            error.printStackTrace();
        }
        return list;
    }
}
