/*
 * Forwards account calls to one ITclAccountManager delegate, which is picked once in the
 * constructor by passing the platform type reported by the TclAccountSdk singleton to
 * AccountApiFactory.create. Every method returns void, so outcomes reach the caller only through
 * the TclCallBack or UploadProgress handed on to the delegate. Most operations come in pairs, with
 * and without a trailing commen flag, and each form calls the delegate's matching form with the
 * same arguments. Four flagged overloads are exceptions and return without reaching the delegate.
 * The delegate is the only state and never changes after construction.
 */
package com.ralsadex.tclloginsdk.module.account;

import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.module.interfaces.apis.ITclAccountManager;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.TclCallBack;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.UploadProgress;

import java.io.File;
import java.util.Map;

/**
 * Implements the same interface it wraps, so code holding an ITclAccountManager can receive this
 * wrapper without knowing which platform implementation sits behind it.
 */
public class TclAccountManager implements ITclAccountManager {

    /**
     * Final and assigned only in the constructor, so every call on this instance reaches the same
     * implementation even if the SDK later reports a different platform type. A new
     * TclAccountManager is needed to follow such a change.
     */
    private final ITclAccountManager tclAppAccountApiImp;

    /**
     * The platform type is read here and only here, so TclAccountSdk must already report the
     * intended type before this constructor runs. An instance created earlier stays bound to
     * whatever the SDK reported at that moment.
     */
    public TclAccountManager() {
        tclAppAccountApiImp = AccountApiFactory.create(TclAccountSdk.getInstance().getmPlatformType());
    }

    /**
     * The delegate receives the same params, header and callback references, not copies. Any
     * entries the caller adds to these maps after this call are visible to whatever the delegate
     * does with them.
     */
    @Override
    public void login(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.login(params, header, tclCallBack);
    }

    /**
     * The flag here is a boxed Boolean, unlike the primitive boolean in the other flagged
     * overloads, so null is accepted and passed to the delegate as is. A call such as login(p, h,
     * cb, null) compiles and resolves to this overload.
     */
    @Override
    public void login(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, Boolean commen) {
        tclAppAccountApiImp.login(params, header, tclCallBack, commen);
    }

    /**
     * Unlike most operations, this one has only a flagged form, so callers must always supply the
     * commen value themselves.
     */
    @Override
    public void internalLogin(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.internalLogin(params, header, tclCallBack, commen);
    }

    /**
     * Neither logout overload takes a header map; only params, the callback and optionally the
     * flag reach the delegate.
     */
    @Override
    public void logout(Map<String, Object> params, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.logout(params, tclCallBack, commen);
    }

    @Override
    public void logout(Map<String, Object> params, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.logout(params, tclCallBack);
    }

    @Override
    public void applyBindNoCaptcha(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.applyBindNoCaptcha(params, header, tclCallBack, commen);
    }

    /**
     * The flagless form calls the delegate's own flagless method rather than the flagged one with
     * a default value, so any default for commen is decided by the delegate and not in this class.
     */
    @Override
    public void applyBindNoCaptcha(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.applyBindNoCaptcha(params, header, tclCallBack);
    }

    @Override
    public void autorQRCodeLogin(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.autorQRCodeLogin(params, header, tclCallBack, commen);
    }

    @Override
    public void autorQRCodeLogin(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.autorQRCodeLogin(params, header, tclCallBack);
    }

    @Override
    public void bindInfo(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.bindInfo(params, header, tclCallBack, commen);
    }

    @Override
    public void bindInfo(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.bindInfo(params, header, tclCallBack);
    }

    @Override
    public void bindUser(Map<String, Object> params, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.bindUser(params, tclCallBack);
    }

    /**
     * Returns immediately without calling the delegate, so no request is passed on and tclCallBack
     * is not invoked from here. Of the two bindUser overloads, only the one without the flag
     * reaches the delegate.
     */
    @Override
    public void bindUser(Map<String, Object> params, TclCallBack<?> tclCallBack, boolean commen) {
        // do nothing.
    }

    /**
     * Passes params and tclCallBack through unchanged. This operation takes no header map in
     * either of its two forms.
     */
    @Override
    public void bindUserByValidCode(Map<String, Object> params, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.bindUserByValidCode(params, tclCallBack);
    }

    @Override
    public void bindUserByValidCode(Map<String, Object> params, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.bindUserByValidCode(params, tclCallBack, commen);
    }

    /**
     * Same shape as bindUserByValidCode, with params and callback only. Both of its overloads
     * forward, unlike bindUser, where only the flagless overload reaches the delegate.
     */
    @Override
    public void bindUserByValidCodeByAccessToken(Map<String, Object> params, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.bindUserByValidCodeByAccessToken(params, tclCallBack);
    }

    @Override
    public void bindUserByValidCodeByAccessToken(Map<String, Object> params, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.bindUserByValidCodeByAccessToken(params, tclCallBack, commen);
    }

    @Override
    public void checkBindStatus(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.checkBindStatus(params, header, tclCallBack, commen);
    }

    @Override
    public void checkBindStatus(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.checkBindStatus(params, header, tclCallBack);
    }

    @Override
    public void checkExistUser(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.checkExistUser(params, header, tclCallBack, commen);
    }

    @Override
    public void checkExistUser(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.checkExistUser(params, header, tclCallBack);
    }

    @Override
    public void checkQRCodeAutor(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.checkQRCodeAutor(params, header, tclCallBack, commen);
    }

    @Override
    public void checkQRCodeAutor(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.checkQRCodeAutor(params, header, tclCallBack);
    }

    /**
     * Both checkRefreshToken overloads take a header map as well as params. The header is passed
     * separately, so code building a request here must keep header values out of params.
     */
    @Override
    public void checkRefreshToken(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.checkRefreshToken(params, header, tclCallBack, commen);
    }

    @Override
    public void checkRefreshToken(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.checkRefreshToken(params, header, tclCallBack);
    }

    @Override
    public void checkToken(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.checkToken(params, header, tclCallBack, commen);
    }

    @Override
    public void checkToken(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.checkToken(params, header, tclCallBack);
    }

    @Override
    public void checkUsername(Map<String, Object> params, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.checkUsername(params, tclCallBack, commen);
    }

    @Override
    public void checkUsername(Map<String, Object> params, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.checkUsername(params, tclCallBack);
    }

    @Override
    public void completeRegister(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.completeRegister(params, header, tclCallBack, commen);
    }

    @Override
    public void completeRegister(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.completeRegister(params, header, tclCallBack);
    }

    @Override
    public void forgetPwd(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.forgetPwd(params, header, tclCallBack, commen);
    }

    @Override
    public void forgetPwd(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.forgetPwd(params, header, tclCallBack);
    }

    /**
     * Takes params and callback without a header map. Both overloads forward to the matching
     * delegate method.
     */
    @Override
    public void getThirdBindInfo(Map<String, Object> params, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.getThirdBindInfo(params, tclCallBack, commen);
    }

    @Override
    public void getThirdBindInfo(Map<String, Object> params, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.getThirdBindInfo(params, tclCallBack);
    }

    @Override
    public void getThirdUserInfo(Map<String, Object> params, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.getThirdUserInfo(params, tclCallBack);
    }

    /**
     * Returns without contacting the delegate, so tclCallBack is never called by this overload.
     * Only the flagless getThirdUserInfo above forwards the request.
     */
    @Override
    public void getThirdUserInfo(Map<String, Object> params, TclCallBack<?> tclCallBack, boolean commen) {
        // do nothing.
    }

    @Override
    public void getUserInfo(Map<String, Object> params, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.getUserInfo(params, tclCallBack, commen);
    }

    @Override
    public void getUserInfo(Map<String, Object> params, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.getUserInfo(params, tclCallBack);
    }

    @Override
    public void quickForgetPwd(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.quickForgetPwd(params, header, tclCallBack, commen);
    }

    @Override
    public void quickForgetPwd(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.quickForgetPwd(params, header, tclCallBack);
    }

    @Override
    public void quickLogin(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.quickLogin(params, header, tclCallBack, commen);
    }

    @Override
    public void quickLogin(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.quickLogin(params, header, tclCallBack);
    }

    @Override
    public void quickRegister(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.quickRegister(params, header, tclCallBack, commen);
    }

    @Override
    public void quickRegister(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.quickRegister(params, header, tclCallBack);
    }

    /**
     * Like the other three empty flagged overloads, this drops the call, and the callback receives
     * nothing. The flagless refreshThirdToken below is the form that reaches the delegate.
     */
    @Override
    public void refreshThirdToken(Map<String, Object> params, TclCallBack<?> tclCallBack, boolean commen) {
        // do nothing.
    }

    @Override
    public void refreshThirdToken(Map<String, Object> params, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.refreshThirdToken(params, tclCallBack);
    }

    /**
     * Distinct from refreshThirdToken, this takes a header map and both of its overloads forward.
     */
    @Override
    public void refreshToken(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.refreshToken(params, header, tclCallBack, commen);
    }

    @Override
    public void refreshToken(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.refreshToken(params, header, tclCallBack);
    }

    @Override
    public void sendThirdBindCode(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.sendThirdBindCode(params, header, tclCallBack, commen);
    }

    @Override
    public void sendThirdBindCode(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.sendThirdBindCode(params, header, tclCallBack);
    }

    /**
     * The callback is typed TclCallBack<String> rather than the wildcard used elsewhere, so
     * callers must pass a callback declared for String results, and the delegate's thirdLogin
     * receives that exact type.
     */
    @Override
    public void thirdLogin(Map<String, Object> params, TclCallBack<String> tclCallBack) {
        tclAppAccountApiImp.thirdLogin(params, tclCallBack);
    }

    /**
     * Accepts the String-typed callback but returns without forwarding, so a caller that passes a
     * flag gets no call to tclCallBack from this method.
     */
    @Override
    public void thirdLogin(Map<String, Object> params, TclCallBack<String> tclCallBack, boolean commen) {
        // do nothing.
    }

    /**
     * Despite the similar name, this takes a wildcard callback and forwards in both forms, unlike
     * thirdLogin, whose flagged form does nothing.
     */
    @Override
    public void thirdLoginByAccessToken(Map<String, Object> params, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.thirdLoginByAccessToken(params, tclCallBack, commen);
    }

    @Override
    public void thirdLoginByAccessToken(Map<String, Object> params, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.thirdLoginByAccessToken(params, tclCallBack);
    }

    /**
     * Params and callback only, with no header map. The flag, when given, is passed through
     * unchanged.
     */
    @Override
    public void updateAcceptPush(Map<String, Object> params, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.updateAcceptPush(params, tclCallBack, commen);
    }

    @Override
    public void updateAcceptPush(Map<String, Object> params, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.updateAcceptPush(params, tclCallBack);
    }

    @Override
    public void updatePwd(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.updatePwd(params, header, tclCallBack, commen);
    }

    @Override
    public void updatePwd(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.updatePwd(params, header, tclCallBack);
    }

    /**
     * Mirrors updatePwd, with the same four arguments in the same order; only the delegate method
     * it reaches differs.
     */
    @Override
    public void updatePwdByCode(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.updatePwdByCode(params, header, tclCallBack, commen);
    }

    @Override
    public void updatePwdByCode(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.updatePwdByCode(params, header, tclCallBack);
    }

    @Override
    public void updateUserExtendInfo(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.updateUserExtendInfo(params, header, tclCallBack, commen);
    }

    @Override
    public void updateUserExtendInfo(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.updateUserExtendInfo(params, header, tclCallBack);
    }

    @Override
    public void updateUserInfo(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack, boolean commen) {
        tclAppAccountApiImp.updateUserInfo(params, header, tclCallBack, commen);
    }

    @Override
    public void updateUserInfo(Map<String, Object> params, Map<String, Object> header, TclCallBack<?> tclCallBack) {
        tclAppAccountApiImp.updateUserInfo(params, header, tclCallBack);
    }

    /**
     * The only method here that takes a File, a String url and a Map of String values instead of
     * Object values, and the only one with no TclCallBack, so progress is the only listener the
     * delegate receives. There is no flagged overload of this method.
     */
    @Override
    public void uploadHeadpic(Map<String, String> params, String url, File file, UploadProgress progress) {
        tclAppAccountApiImp.uploadHeadpic(params, url, file, progress);
    }
}
