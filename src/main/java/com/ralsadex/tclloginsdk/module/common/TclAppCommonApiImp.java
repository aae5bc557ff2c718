/*
 * Sends each shared account request (captcha, invite code, verify code, country info, public key,
 * QR picture) through the HttpManager singleton, wrapping the caller's TclCallBack with
 * HttpResponseHelper.create so the response reaches it. Every endpoint except SEND_VERIFY_CODE is
 * a GET built by RequestEntity.get from a TclApiPath constant and the params map, while
 * sendVerifyCode posts bodyParams as a JSON string. Each method except getPublicKey has a twin
 * taking isLogin, which is passed unchanged as the extra argument of HttpManager.request. No
 * fields are kept, so instances are interchangeable.
 */
package com.ralsadex.tclloginsdk.module.common;

import com.ralsadex.tclloginsdk.module.TclApiPath;
import com.ralsadex.tclloginsdk.module.interfaces.apis.ITclCommonManager;
import com.ralsadex.tclloginsdk.retrofitlib.HttpManager;
import com.ralsadex.tclloginsdk.retrofitlib.http.HttpResponseHelper;
import com.ralsadex.tclloginsdk.retrofitlib.http.base.HttpMethod;
import com.ralsadex.tclloginsdk.retrofitlib.http.base.RequestEntity;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.TclCallBack;
import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import java.util.Map;

import org.json.JSONObject;

public class TclAppCommonApiImp implements ITclCommonManager {

    /**
     * 检查短信验证码是否正确
     *
     * @param calBack 结果回调
     */
    @Override
    public void checkCaptcha(Map<String, Object> params, TclCallBack<?> calBack) {
        // The params map is handed to RequestEntity.get as is, and the result arrives later
        // through calBack rather than as a return value.
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(TclApiPath.CHECK_CAPTCHA, params), HttpResponseHelper.create(calBack));
    }

    /**
     * 检查邀请码是否正确
     *
     * @param calBack 结果回调
     */
    @Override
    public void checkInvertCode(Map<String, Object> params, TclCallBack<?> calBack) {
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(TclApiPath.CHECK_INVERT_CODE, params), HttpResponseHelper.create(calBack));
    }

    /**
     * 检查验证码是否正确
     *
     * @param calBack 结果回调
     */
    @Override
    public void checkVerifyCode(Map<String, Object> params, TclCallBack<?> calBack) {
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(TclApiPath.CHECK_VERIFY_CODE, params), HttpResponseHelper.create(calBack));
    }

    /**
     * 获取短信验证码
     *
     * @param calBack 结果回调
     */
    @Override
    public void getCaptcha(Map<String, Object> params, TclCallBack<?> calBack) {
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(TclApiPath.GET_CAPTCHA, params), HttpResponseHelper.create(calBack));
    }

    /**
     * 获取国家信息
     *
     * @param calBack 结果回调
     */
    @Override
    public void getCountryInfo(Map<String, Object> params, TclCallBack<?> calBack) {
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(TclApiPath.GET_COUNTRY_INFO, params), HttpResponseHelper.create(calBack));
    }

    /**
     * 获取邀请码验证
     *
     * @param params  请求参数
     * @param calBack 结果回调
     */
    @Override
    public void getInvertCode(Map<String, Object> params, TclCallBack<?> calBack) {
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(TclApiPath.GET_INVERT_CODE, params), HttpResponseHelper.create(calBack));
    }

    /**
     * Requests GET_PUBLIC_KEY; it has no isLogin overload in this class, so it always goes through
     * the three-argument HttpManager.request.
     */
    @Override
    public void getPublicKey(Map<String, Object> params, TclCallBack<?> calBack) {
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(TclApiPath.GET_PUBLIC_KEY, params), HttpResponseHelper.create(calBack));
    }

    /**
     * 获取二维码图片
     *
     * @param params  请求参数
     * @param calBack 结果回调
     */
    @Override
    public void getQRCodePic(Map<String, Object> params, TclCallBack<?> calBack) {
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(TclApiPath.GET_QR_CODE_PIC, params), HttpResponseHelper.create(calBack));
    }

    /**
     * Posts to SEND_VERIFY_CODE with params kept separate from the body; the body is bodyParams as
     * JSON text, so a map holding key a with value 1 is sent as {"a":1}.
     */
    @Override
    public void sendVerifyCode(Map<String, Object> params, Map<String, Object> bodyParams, TclCallBack<?> calBack) {
        JSONObject json = null;
        try {
            // Serialize the body map before building the entity; if this or the request throws,
            // the catch below prints the trace and the exception does not propagate to the caller.
            json = new JSONObject(bodyParams);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(TclApiPath.SEND_VERIFY_CODE, params, json.toString()), HttpResponseHelper.create(calBack));
            // Logging runs only after request returns, so a request that throws skips both log
            // lines.
            TclLogUtil.logD("API", "TclApiPath.SEND_VERIFY_CODE:" + TclApiPath.SEND_VERIFY_CODE);
            // Builds a second RequestEntity with the same arguments just for the log text; it is
            // not the object that was sent.
            TclLogUtil.logD("API", "RequestEntity::"+RequestEntity.post(TclApiPath.SEND_VERIFY_CODE, params, json.toString()));
        } catch (Exception e) {
            // Swallowing here means the caller gets no exception from this method and must rely on
            // calBack for any outcome.
            e.printStackTrace();
        }
    }

    /**
     * Same GET as the two-argument checkCaptcha, with isLogin forwarded as the fourth argument of
     * HttpManager.request.
     */
    @Override
    public void checkCaptcha(Map<String, Object> params, TclCallBack<?> calBack, boolean isLogin) {
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(TclApiPath.CHECK_CAPTCHA, params), HttpResponseHelper.create(calBack), isLogin);
    }

    /**
     * Same as the two-argument checkInvertCode, plus isLogin for HttpManager.request.
     */
    @Override
    public void checkInvertCode(Map<String, Object> params, TclCallBack<?> calBack, boolean isLogin) {
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(TclApiPath.CHECK_INVERT_CODE, params), HttpResponseHelper.create(calBack), isLogin);
    }

    /**
     * Same as the two-argument checkVerifyCode, plus isLogin for HttpManager.request.
     */
    @Override
    public void checkVerifyCode(Map<String, Object> params, TclCallBack<?> calBack, boolean isLogin) {
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(TclApiPath.CHECK_VERIFY_CODE, params), HttpResponseHelper.create(calBack), isLogin);
    }

    /**
     * Same as the two-argument getCaptcha, plus isLogin for HttpManager.request.
     */
    @Override
    public void getCaptcha(Map<String, Object> params, TclCallBack<?> calBack, boolean isLogin) {
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(TclApiPath.GET_CAPTCHA, params), HttpResponseHelper.create(calBack), isLogin);
    }

    /**
     * Same as the two-argument getCountryInfo, plus isLogin for HttpManager.request.
     */
    @Override
    public void getCountryInfo(Map<String, Object> params, TclCallBack<?> calBack, boolean isLogin) {
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(TclApiPath.GET_COUNTRY_INFO, params), HttpResponseHelper.create(calBack), isLogin);
    }

    /**
     * Same as the two-argument getInvertCode, plus isLogin for HttpManager.request.
     */
    @Override
    public void getInvertCode(Map<String, Object> params, TclCallBack<?> calBack, boolean isLogin) {
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(TclApiPath.GET_INVERT_CODE, params), HttpResponseHelper.create(calBack), isLogin);
    }

    /**
     * Same as the two-argument getQRCodePic, plus isLogin for HttpManager.request.
     */
    @Override
    public void getQRCodePic(Map<String, Object> params, TclCallBack<?> calBack, boolean isLogin) {
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(TclApiPath.GET_QR_CODE_PIC, params), HttpResponseHelper.create(calBack), isLogin);
    }

    /**
     * Same body serialization, logging and exception swallowing as the three-argument
     * sendVerifyCode; only the request call adds isLogin.
     */
    @Override
    public void sendVerifyCode(Map<String, Object> params, Map<String, Object> bodyParams, TclCallBack<?> calBack, boolean isLogin) {
        JSONObject json = null;
        try {
            json = new JSONObject(bodyParams);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(TclApiPath.SEND_VERIFY_CODE, params, json.toString()), HttpResponseHelper.create(calBack), isLogin);
            TclLogUtil.logD("API", "TclApiPath.SEND_VERIFY_CODE:" + TclApiPath.SEND_VERIFY_CODE);
            TclLogUtil.logD("API", "RequestEntity::"+RequestEntity.post(TclApiPath.SEND_VERIFY_CODE, params, json.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
