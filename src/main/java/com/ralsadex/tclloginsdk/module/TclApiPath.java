/*
 * Builds every API path string once, when the class is first initialised, by prefixing a relative
 * path with getEnvironment(). That prefix comes from TclAccountSdk.getInstance().isSupportV3(), so
 * the SDK singleton must be ready and its V3 setting chosen before any code touches this class.
 * Later changes to that setting do not alter paths already built. Most constants are relative and
 * need a host added by the caller. UPDATE_USER_HEADPIC instead starts with getServerUrl() and
 * skips the version prefix.
 */
package com.ralsadex.tclloginsdk.module;

import com.ralsadex.tclloginsdk.TclAccountSdk;

/**
 * Any failure inside TclAccountSdk.getInstance() during static initialisation stops the class from
 * initialising, and every later use of these constants then fails too.
 */
public class TclApiPath {


    /**
     * Both are compile-time constants, so they have their values before the other static fields
     * are built, even though getEnvironment uses VERSION_V3 while those fields are still being
     * set.
     */
    public static final String VERSION_V2 = "v2";
    public static final String VERSION_V3 = "v3";

    /*********************************************公共服务********************************************/

    //注册、忘记密码发送验证码
    public static final String SEND_VERIFY_CODE = getEnvironment() + "/common/sendVerifyCode";
    //获取验证码
    public static final String GET_CAPTCHA = getEnvironment() + "/common/getCaptcha";
    //获取国家码列表
    public static final String GET_COUNTRY_INFO = getEnvironment() + "/common/getCountryInfo";
    //校验验证码
    public static final String CHECK_CAPTCHA = getEnvironment() + "/common/checkCaptcha";
    //校验验证码
    public static final String CHECK_VERIFY_CODE = getEnvironment() + "/common/checkVerifyCode";
    //绑定账号时发送验证码到原绑定帐号
    public static final String SEND_CODE_TO_OWNER = getEnvironment() + "/common/sendCodeToOwner";
    // 获取publickey(RSA加密secret)
    public static final String GET_PUBLIC_KEY = getEnvironment() + "/v2/common/getPublicKey";
    // 区域接口
    public static final String GET_REGION_INFO = getEnvironment() + "/common/regionInfo";
    // 获取二维码地址
    public static final String GET_QR_CODE_PIC = getEnvironment() + "/common/getQRCodePic";
    // 获取邀请码
    public static final String GET_INVERT_CODE = getEnvironment() + "/common/getInvertCode";
    // 验证邀请码
    public static final String CHECK_INVERT_CODE = getEnvironment() + "/common/checkInvertCode";


    /*********************************************登录注册********************************************/

    //内部登陆
    public static final String INTERNAL_LOGIN = getEnvironment() + "/account/internalLogin";
    //登陆
    public static final String LOGIN = getEnvironment() + "/account/login";
    //校验refreshToken
    public static final String CHECK_REFRESH_TOKEN = getEnvironment() + "/account/checkRefreshToken";
    //刷新token
    public static final String REFRESH_TOKEN = getEnvironment() + "/account/refreshToken";
    //登出
    public static final String LOGOUT = getEnvironment() + "/account/logout";
    //校验token
    public static final String CHECK_TOKEN = getEnvironment() + "/account/checkToken";
    //快速登录
    public static final String QUICK_LOGIN = getEnvironment() + "/account/quickLogin";
    //完成注册
    public static final String COMPLETE_REGISTER = getEnvironment() + "/account/completeRegister";
    //快速注册
    public static final String QUICK_REGISTER = getEnvironment() + "/account/quickRegister";
    //判断用户是否存在
    public static final String EXIST_USER = getEnvironment() + "/user/existUser";
    // 校验二维码扫码授权
    public static final String CHECK_QR_CODE_AUTOR = getEnvironment() + "/account/checkQRCodeAutor";
    // 扫码授权登录
    public static final String AUTOR_QR_CODE_LOGION = getEnvironment() + "/account/autorQRCodeLogin";
    //忘记密码
    public static final String FORGET_PWD = getEnvironment() + "/account/forgetPwd";
    //根据验证码重设密码
    public static final String UPDATE_PWD_BY_CODE = getEnvironment() + "/account/updatePwdByCode";
    //更改密码
    public static final String UPDATE_PWD = getEnvironment() + "/account/updatePwd";
    //快速重设密码
    public static final String QUICK_FORGET_PWD = getEnvironment() + "/account/quickForgetPwd";


    /*********************************************用户服务********************************************/

    //获取用户信息
    public static final String GET_USER_INFO = getEnvironment() + "/user/getUserInfo";
    //修改用户信息
    public static final String UPDATE_USER_INFO = getEnvironment() + "/user/updateUserInfo";
    //修改用户扩展信息
    public static final String UPDATE_USER_EXTEND_INFO = getEnvironment() + "/user/updateUserExtendInfo";
    //修改用户头像
    public static final String UPDATE_USER_HEADPIC = TclAccountSdk.getInstance().getServerUrl() + "/user/uploadHeadpic";
    //申请可以关联bind信息
    public static final String BIND_INFO = getEnvironment() + "/relay/bind/bindInfo";
    //无验证码申请关联
    public static final String APPLY_BIND_NO_CAPTCHA = getEnvironment() + "/relay/bind/applyBindNoCaptcha";
    //修改acceptPush 推送开关
    public static final String UPDATE_ACCEPT_PUSH = getEnvironment() + "/user/updateAcceptPush";

    /**
     * Built like the others. With V3 it becomes "/v3/user/checkUsername"; without V3 it is
     * "/user/checkUsername".
     */
    public static final String CHECK_USER_CHECKUSERNAME = getEnvironment() + "/user/checkUsername";


    /*********************************************第三方登录********************************************/
    // 刷新第三方 refreshToken
    public static final String THIRD_REFRESH_TOKEN = getEnvironment() + "/account/thirdParty/refreshToken";
    // 新增 TCL帐号和第三方开放平台账号的绑定关系
    public static final String THIRD_BIND_USER = getEnvironment() + "/account/thirdParty/bindUser";
    // 第三方 登录 成功后与知码用户认证授权
    public static final String THIRD_LOGIN = getEnvironment() + "/account/thirdParty/thirdLogin";
    // 获取第三方开放平台账号的用户信息
    public static final String THIRD_USER_INFO = getEnvironment() + "/account/thirdParty/userInfo";
    // 获取三方绑定用户信息
    public static final String THIRD_BIND_INFO = getEnvironment() + "/account/thirdParty/getBindInfo";
    // 通过手机短信验证绑定第三方
    public static final String THIRD_BIND_USER_BY_VALID_CODE = getEnvironment()+"/account/thirdParty/bindUserByValidCode";
    // 通过access_token方式验证绑定第三方
    public static final String THIRD_BIND_USER_BY_AT = getEnvironment() + "/account/thirdParty/bindUserByValidCodeByAccessToken";
    // 检测绑定帐号状态
    public static final String THIRD_CHECK_BIND_STATUS = getEnvironment() + "/account/thirdParty/checkBindStatus";
    // 检测绑定帐号状态 by access_token
    public static final String THIRD_CHECK_BIND_STATUS_BY_AT = getEnvironment() + "/account/thirdParty/checkBindStatusByAccessToken";
    // thirdSendBind 发送三方绑定要的验证码
    public static final String THIRD_SEND_BIND_CODE = getEnvironment() + "/account/thirdParty/sendThirdBindCode";
    // 已绑定状态下登录
    public static final String THIRD_LOGIN_BY_AT = getEnvironment() + "/account/thirdParty/thirdLoginByAccessToken";

    //tcn 授权登录， 使用code获取user_token、refresh_token
    public static final String THIRD_TOKEN_BY_CODE = getEnvironment() + "/account/thirdParty/thirdTokenByCode";



    /**
     * Called once for each path constant during static initialisation, so it queries the SDK
     * singleton many times in one pass; all calls must give the same answer for the paths to share
     * one version.
     */
    private static String getEnvironment() {
        // For example, with V3 support LOGIN becomes "/v3/account/login"; otherwise the prefix is
        // the empty string and LOGIN is "/account/login".
        return TclAccountSdk.getInstance().isSupportV3() ? "/" + VERSION_V3 : "";
    }

}
