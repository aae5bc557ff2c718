/*
 * Performs password login through the login manager singleton and fills in a missing nickname
 * before the view sees the result. login builds two maps: a request map with only the client id,
 * and a body map with credentials, fixed flags, country and common device fields. It logs both
 * through appendSecure and submits them with a MainThreadCallback. On success normalizeNickname
 * may derive a display name from phone or email, and then loginSuccess receives that same bean. On
 * failure loginFiled receives the code and message.
 */
package com.ralsadex.usercenter.presenter;

import android.text.TextUtils;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.usercenter.baseapi.presenter.BasePresenter;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.MainThreadCallback;
import com.ralsadex.usercenter.baseapi.common.PasswordEncoder;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.baseapi.model2.UserBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.view.LoginView;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginView> {
    private static final String TAG = "LoginPresent";

    public LoginPresenter(LoginView model) {
        setModel(model);
    }

    /**
     * Password login. clientId goes in the request map; credentials and device fields go in the
     * body. The password is stored only after passing through PasswordEncoder.encode.
     */
    public void login(String username, String password, int source) {
        Map<String, Object> request = new HashMap<>();
        request.put("clientId", BaseUrls.getClientId());

        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", PasswordEncoder.encode(password));
        params.put("channel", "tv");
        params.put("captchaRule", 2);
        params.put("countryAbbr", PlatformInfo.getInstance().countryCode());
        params.put("source", source);
        // Common params are merged after the fixed keys, so a common key with the same name
        // replaces the value set above.
        params.putAll(CommonUtils.buildCommonParams());
        // Runs after the merge, so it covers both the fixed entries and the merged common ones.
        CommonUtils.removeEmptyValues(params);

        Logger.LogBuilder log = Logger.debugLog(TAG);
        log.append("login: ");
        log.append("requestMap=");
        log.appendSecure(request);
        log.append(", bodyMap=");
        log.appendSecure(params);
        log.print();

        // The callback receives a RegisterBean, which is changed in place before it is handed to
        // the view.
        ITclComLoginManager.getTclAccountManager().login(request, params, new MainThreadCallback<RegisterBean>() {
            @Override
            public void onSuccessMain(RegisterBean registerBean) {
                Logger.debug(TAG, "login onSuccess");
                normalizeNickname(registerBean);
                if (model != null) {
                    model.loginSuccess(registerBean);
                }
            }

            @Override
            public void onFailMain(String msg, int code, String content) {
                Logger.LogBuilder log = Logger.debugLog(TAG);
                log.append("login onFail: ");
                log.appendKeyValue("code", code);
                log.appendKeyValue(", msg", msg);
                log.appendKeyValue(", content", content);
                log.print();

                // The content string is only logged; the view gets just the code and message.
                if (model != null) {
                    model.loginFiled(code, msg);
                }
            }
        });
    }

    /**
     * Fills in a nickname only when the bean and its user exist and the nickname is empty; a
     * non-empty nickname is never replaced.
     */
    private void normalizeNickname(RegisterBean registerBean) {
        if (registerBean == null) {
            return;
        }
        if (registerBean.getUser() == null) {
            return;
        }

        UserBean user = registerBean.getUser();
        String nickname = user.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            return;
        }

        String email = user.getEmail();
        String phone = user.getPhone();

        // Phone is tried first and email second, so when both are present the email-derived value
        // wins.
        if (!TextUtils.isEmpty(phone)) {
            nickname = phone;
            // The check uses contains, but substring always drops the first N characters, where N
            // is the code's length, whether or not the code sits at the start.
            if (phone.contains(PathConstants.indiaCountryCode)) {
                nickname = phone.substring(PathConstants.indiaCountryCode.length());
            }
        }
        if (!TextUtils.isEmpty(email)) {
            nickname = email;
            // lastIndexOf keeps everything before the final "@", so "x@y" gives "x" and "a@b@c"
            // gives "a@b"; an email without "@" is used whole.
            if (email.contains("@")) {
                nickname = email.substring(0, email.lastIndexOf("@"));
            }
        }

        // If both phone and email are empty, the nickname stays as the original empty value and is
        // written back unchanged.
        user.setNickname(nickname);
        registerBean.setUser(user);
    }
}
