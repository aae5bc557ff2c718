/*
 * Defines the server endpoint URLs as static strings built from the domain that ReadUrlUtil
 * returns. It also collects device and app values from PlatformInfo into the common request
 * parameters, offered in three forms: a String map, an Object map and a query-string fragment.
 * These values are read once, when the class is first initialised, so later changes to the domain
 * or device info are not seen. The exception is the language, which each method reads again on
 * every call.
 */
package com.ralsadex.usercenter.datapase;

import android.util.Log;

import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.util.PlatformInfo;
import com.ralsadex.usercenter.util.ReadUrlUtil;

import java.util.HashMap;

/**
 * Title: RequestParams
 * Description: server endpoints and common request parameters
 */

public class RequestParams {

	/**
	 * Read once at class initialisation, and every URL below is this value plus a path. So with
	 * domain D, LOGIN is D + "usercenter/user/v1/login?", and D must end with "/" for the paths to
	 * join.
	 */
	private static String DOMAIM_NAME = ReadUrlUtil.getDomainUrl();
	private static String TCL_WEBSET_USER = DOMAIM_NAME + "usercenter/user/v1/";
	private static String TCL_WEBSET_PAY = DOMAIM_NAME + "paycenter/";
	// TCL_WEBSET_USER
	public static String IF_EXISTED = TCL_WEBSET_USER + "ifExisted?";
	public static String REGISTER = TCL_WEBSET_USER + "register?";
	public static String LOGIN = TCL_WEBSET_USER + "login?";
	public static String LOGOUT = TCL_WEBSET_USER + "logout?";
	public static String RESET_PASSWORD = TCL_WEBSET_USER + "resetPassword?";
	public static String USERINFO = TCL_WEBSET_USER + "userInfo?";
	public static String GET_QRCODE_INFO = TCL_WEBSET_USER + "getQrcodeInfo?";
	public static String REFRESH_UTOKEN = TCL_WEBSET_USER + "refreshUToken?";
	public static String REMOVE_USER = TCL_WEBSET_USER + "removeUserFromDevice?";
	public static String GET_QRCODE_OPT_RESULT = TCL_WEBSET_USER + "getQrcodeOptResult?";
	public static String SEND_AUTH_CODE = TCL_WEBSET_USER + "sendAuthCode?";
	// TCL_WEBSET_PAY
	public static String IS_BIND_ELECTTACTION = TCL_WEBSET_PAY + "paypal/v1/isBindElecTraction?";
	public static String BIND_ELECTTACTION = TCL_WEBSET_PAY + "paypal/v1/bindElecTraction?";
	public static String IS_SET_PAY_PWD = TCL_WEBSET_PAY + "pay/v1/isSetPayPwd?";
	public static String SET_PAY_PWD = TCL_WEBSET_PAY + "pay/v1/setPayPwd?";
	public static String PRE_ORDER = TCL_WEBSET_PAY + "pay/v1/preOrder?";
	public static String QUICK_PAY = TCL_WEBSET_PAY + "paypal/v1/quickPay?";
	public static String IS_PAY_SUCCESS = TCL_WEBSET_PAY + "pay/v1/isPaySuccess?";
	public static String GET_BUYER_INFO = TCL_WEBSET_PAY + "paypal/v1/getBuyerInfo?";
	public static String UPDATE_PASSWORD = TCL_WEBSET_PAY + "pay/v1/updatePassword?";
	public static String PAY_CENTER_SEND_AUTH_CODE = TCL_WEBSET_PAY + "pay/v1/sendAuthCode?";
	public static String USER_ORDERS = TCL_WEBSET_PAY + "pay/v1/userOrders?";
	public static String PAYMENT_METHODS = TCL_WEBSET_PAY + "pay/v1/paymentMethods?";

	// OCEAN_OPEN_API
	public static String OCEAN_QUICK_PAY = TCL_WEBSET_PAY + "garnodex/v1/quickPay?";
	public static String OCEAN_GET_CREDIT_CARD_LIST = TCL_WEBSET_PAY + "garnodex/v1/getAllCreditCards?";
	public static String OCEAN_UPLOAD_QUICKPAY_CARDINFO = TCL_WEBSET_PAY + "garnodex/v1/uploadQuickpayCardInfo?";
	public static String OCEAN_DELETE_CREDIT_CARD = TCL_WEBSET_PAY + "garnodex/v1/deleteCreditCard?";
	public static String OCEAN_GET_BANK_LIST = TCL_WEBSET_PAY + "garnodex/v1/getBankList?";

	/** 获取预付费电信运营商列表 */
	public static String OCEAN_PREPAID_OPERATORS = TCL_WEBSET_PAY + "garnodex/v1/prepaidOperators?";

	/**
	 * 获取新的二维码结果和二维码信息
	 */
	public static String PAY_GET_QRCODE_INFO = TCL_WEBSET_PAY + "pay/v1/getQrcodeInfo?";
	public static String PAY_GET_QRCODE_OPT_RESULT = TCL_WEBSET_PAY + "pay/v1/getQrcodeOptResult?";

	// The activation and OAuth calls of request/* (present/*, PcMobileActivity)
	private static String TCL_WEBSET_API = DOMAIM_NAME + "usercenter/api/v1/";
	public static String USER_LOGIN = TCL_WEBSET_API + "oauth/token";
	public static String USER_INFO = TCL_WEBSET_API + "userInfo";
	public static String CHECK_USER_LOGIN = TCL_WEBSET_API + "checkLogin";
	public static String CREATE_USER = TCL_WEBSET_API + "createUser";
	public static String FORGET_PWD = TCL_WEBSET_API + "forgetPwd";
	public static String GET_ACTIVE_DATE = TCL_WEBSET_API + "activeDate";
	public static String PC_MOBILE_CODE = TCL_WEBSET_API + "matchCode";
	public static String QR_CODE = TCL_WEBSET_API + "qrCode";
	public static String REPORT_SN = TCL_WEBSET_API + "reportSn";
	public static String SEND_VERIFY_CODE = TCL_WEBSET_API + "sendVerifyCode";

	/** Extra of the result PcMobileActivity gives its caller. */
	public static final String LOGIN_SUCCESS = "loginSuccess";
	/** Broadcast when a sign-in by activation code is done. */
	public static final String BRAODCAST_LOGIN_SUCCESS = PathConstants.loginSuccessAction;
	/** Broadcast to the calling app when CheckLoginRunnable's sign-in is done. */
	public static final String SEND_RESULT_RECEIVER = "com.ralsadex.usercenter.sendLoginResult";

	/**
	 * Fetched once from the PlatformInfo singleton when the class initialises, after the URL
	 * fields above.
	 */
	private static String deviceId = PlatformInfo.getInstance().getDeviceId();
	private static String dnum = PlatformInfo.getInstance().getDum();
	private static String clientType = PlatformInfo.getInstance().getClientType();
	private static String mac = PlatformInfo.getInstance().getMacAddress();
	private static String sysVersion = PlatformInfo.getInstance().getSysVersion();
	private static String appVersion = PlatformInfo.getInstance().getVersionCode();
	private static String countryCode = PlatformInfo.getInstance().getCountryCode();
	private static String brand = PlatformInfo.getInstance().getBrand();

	public static HashMap<String,String> getCommonParams(){
		// The log line covers six values only; cc, brand and lang are put in the map but not
		// logged.
		String tcfp = "UserCenter_CommonParams:";
		StringBuilder log = new StringBuilder();
		log.append("deviceId=").append(deviceId).append(";");
		log.append("dnum=").append(dnum).append(";");
		log.append("clientType=").append(clientType).append(";");
		log.append("mac=").append(mac).append(";");
		log.append("sysVersion=").append(sysVersion).append(";");
		log.append("appVersion=").append(appVersion);
		Log.d(tcfp , log.toString());
		// A new map on each call, so callers may add their own entries without touching the shared
		// values.
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("deviceId" , deviceId);
		map.put("dnum" , dnum);
		map.put("clientType" , clientType);
		map.put("mac" , mac);
		map.put("sysVersion" , sysVersion);
		map.put("appVersion" , appVersion);
		// countryCode is stored under the short key "cc".
		map.put("cc" , countryCode);
		map.put("brand" , brand);
		map.put("lang" , PlatformInfo.getInstance().getLanguage());
		return map;
	}

	/**
	 * Same keys and values as getCommonParams, but typed as Object and without logging.
	 */
	public static HashMap<String,Object> getCommonParamsObject(){
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put("deviceId" , deviceId);
		map.put("dnum" , dnum);
		map.put("clientType" , clientType);
		map.put("mac" , mac);
		map.put("sysVersion" , sysVersion);
		map.put("appVersion" , appVersion);
		map.put("cc" , countryCode);
		map.put("brand" , brand);
		map.put("lang" , PlatformInfo.getInstance().getLanguage());
		return map;
	}

	/**
	 * Values are appended as they are, without URL encoding, and a null prints as "null". The
	 * result always ends in "&", for example "deviceId=A1&dnum=...&lang=en&", so another parameter
	 * can follow directly.
	 */
	public static String getCommonParamsString(){
		StringBuilder commonParams = new StringBuilder();
		commonParams.append("deviceId=").append(deviceId).append("&");
		commonParams.append("dnum=").append(dnum).append("&");
		commonParams.append("clientType=").append(clientType).append("&");
		commonParams.append("mac=").append(mac).append("&");
		commonParams.append("sysVersion=").append(sysVersion).append("&");
		commonParams.append("appVersion=").append(appVersion).append("&");
		commonParams.append("cc=").append(countryCode).append("&");
		commonParams.append("brand=").append(brand).append("&");
		commonParams.append("lang=").append(PlatformInfo.getInstance().getLanguage()).append("&");
		return commonParams.toString();
	}

}
