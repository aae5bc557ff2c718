/*
 * Exposes the shared account requests behind ITclCommonManager by forwarding every call, with its
 * arguments untouched, to a delegate chosen once in the constructor. The delegate comes from
 * CommonApiFactory for the platform type that TclAccountSdk reports at construction time, so the
 * SDK singleton must be reachable before this class is built. A platform type changed afterwards
 * does not affect an existing instance. Callbacks and isLogin flags pass straight through, and
 * results return only through the callbacks.
 */
package com.ralsadex.tclloginsdk.module.common;

import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.module.interfaces.apis.ITclCommonManager;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.TclCallBack;

import java.util.Map;

/**
 * 公共请求调用
 */
public class TclCommonManager implements ITclCommonManager {
    /**
     * Set only in the constructor and never reassigned, so every forwarding method relies on it
     * being non-null.
     */
    private ITclCommonManager tclCommonApiImp;

    public TclCommonManager() {
        // The platform type is read here, once per instance; with the shown factory every platform
        // yields a TclAppCommonApiImp.
        tclCommonApiImp = CommonApiFactory.create(TclAccountSdk.getInstance().getmPlatformType());
    }

    /**
     * 检查短信验证码是否正确
     *
     * @param calBack 结果回调
     */
    @Override
    public void checkCaptcha(Map<String, Object> params, TclCallBack<?> calBack) {
        // Pure delegation: results and errors come back through calBack from the delegate, not as
        // a return value.
        tclCommonApiImp.checkCaptcha(params, calBack);
    }

    /**
     * 检查邀请码是否正确
     *
     * @param calBack 结果回调
     */
    @Override
    public void checkInvertCode(Map<String, Object> params, TclCallBack<?> calBack) {
        tclCommonApiImp.checkInvertCode(params, calBack);
    }

    /**
     * 检查验证码是否正确
     *
     * @param calBack 结果回调
     */
    @Override
    public void checkVerifyCode(Map<String, Object> params, TclCallBack<?> calBack) {
        tclCommonApiImp.checkVerifyCode(params, calBack);
    }

    /**
     * 获取短信验证码
     *
     * @param calBack 结果回调
     */
    @Override
    public void getCaptcha(Map<String, Object> params, TclCallBack<?> calBack) {
        tclCommonApiImp.getCaptcha(params, calBack);
    }

    /**
     * 获取国家信息
     *
     * @param calBack 结果回调
     */
    @Override
    public void getCountryInfo(Map<String, Object> params, TclCallBack<?> calBack) {
        tclCommonApiImp.getCountryInfo(params, calBack);
    }

    /**
     * 获取邀请码验证
     *
     * @param params  请求参数
     * @param calBack 结果回调
     */
    @Override
    public void getInvertCode(Map<String, Object> params, TclCallBack<?> calBack) {
        tclCommonApiImp.getInvertCode(params, calBack);
    }

    @Override
    public void getPublicKey(Map<String, Object> params, TclCallBack<?> calBack) {
        // Forwarded like the rest; this class has no isLogin overload for getPublicKey.
        tclCommonApiImp.getPublicKey(params, calBack);
    }

    /**
     * 获取二维码图片
     *
     * @param params  请求参数
     * @param calBack 结果回调
     */
    @Override
    public void getQRCodePic(Map<String, Object> params, TclCallBack<?> calBack) {
        tclCommonApiImp.getQRCodePic(params, calBack);
    }

    @Override
    public void sendVerifyCode(Map<String, Object> params, Map<String, Object> bodyParams, TclCallBack<?> calBack) {
        // bodyParams stays a map here; JSON serialization and its exception handling happen inside
        // the delegate.
        tclCommonApiImp.sendVerifyCode(params, bodyParams, calBack);
    }

    @Override
    public void checkCaptcha(Map<String, Object> params, TclCallBack<?> calBack, boolean isLogin) {
        // The isLogin overloads from here on mirror the ones above and only add the flag to the
        // delegated call.
        tclCommonApiImp.checkCaptcha(params, calBack, isLogin);
    }

    @Override
    public void checkInvertCode(Map<String, Object> params, TclCallBack<?> calBack, boolean isLogin) {
        tclCommonApiImp.checkInvertCode(params, calBack, isLogin);
    }

    @Override
    public void checkVerifyCode(Map<String, Object> params, TclCallBack<?> calBack, boolean isLogin) {
        tclCommonApiImp.checkVerifyCode(params, calBack, isLogin);
    }

    @Override
    public void getCaptcha(Map<String, Object> params, TclCallBack<?> calBack, boolean isLogin) {
        tclCommonApiImp.getCaptcha(params, calBack, isLogin);
    }

    @Override
    public void getCountryInfo(Map<String, Object> params, TclCallBack<?> calBack, boolean isLogin) {
        tclCommonApiImp.getCountryInfo(params, calBack, isLogin);
    }

    @Override
    public void getInvertCode(Map<String, Object> params, TclCallBack<?> calBack, boolean isLogin) {
        tclCommonApiImp.getInvertCode(params, calBack, isLogin);
    }

    @Override
    public void getQRCodePic(Map<String, Object> params, TclCallBack<?> calBack, boolean isLogin) {
        tclCommonApiImp.getQRCodePic(params, calBack, isLogin);
    }

    @Override
    public void sendVerifyCode(Map<String, Object> params, Map<String, Object> bodyParams, TclCallBack<?> calBack, boolean isLogin) {
        // Any exception the delegate's sendVerifyCode catches internally never reaches this method
        // or its caller.
        tclCommonApiImp.sendVerifyCode(params, bodyParams, calBack, isLogin);
    }
}
