/*
 * Holds server result codes as constants in nested classes. UserCode and PayCode use int codes for
 * the user-center and pay-center calls. CostRecordPayStatusCode and PayPalQuickPayCode use String
 * status codes for payment records and PayPal quick pay. The nested classes are inner classes, but
 * their static final constants are read through the class name without any instance.
 */
package com.ralsadex.usercenter.datapase;

/**
 * Title: ServerReturnCode Description: 服务器返回码
 */
public class ServerReturnCode {

	/**
	 * CODE_SUCCESS 1000 and CODE_ERROR 1001 have the same numbers as ErrorCode NOCONNECTIONERROR
	 * and NETWORKERROR. Comparing a server code with ErrorCode.code() alone cannot tell them
	 * apart.
	 */
	public class UserCode {
		/**
		 * 成功
		 */
		public static final int CODE_SUCCESS = 1000;

		/**
		 * 网络错误
		 */
		public static final int CODE_ERROR = 1001;

		/**
		 * 用户的帐户不存在
		 */
		public static final int CODE_ACCOUNT_NOT_EXIST = 2000;
		/**
		 * 用户的帐户已存在
		 */
		public static final int CODE_ACCOUNT_EXISTED = 2001;

		/**
		 * 用户的密码错误
		 */
		public static final int CODE_PWD_ERROR = 2002;

		/**
		 * 认证邮件超出限定数量
		 */
		public static final int AUTH_CODE_OVERLIMIT = 2030;

		/**
		 * 错误的邮箱格式
		 */
		public static final int CODE_EMAIL_FORMAL_ERROR = 2010;

		/**
		 * 错误的验证码
		 */
		public static final int CODE_AUTH_CODE_ERROR = 2011;

		/**
		 * 错误的密码格式
		 */
		public static final int CODE_PWD_FORMAT_ERROR = 2012;

		/**
		 * utoken校验错误
		 */
		public static final int CODE_UTOKEN_ERROR = 2013;
		/**
		 * rtoken校验错误
		 */
		public static final int CODE_RTOKEN_ERROR = 2014;

		/**
		 * 二维码的格式错误
		 */
		public static final int CODE_QR_ERROR = 2015;

		/**
		 * 1101 lies in the 1xxx range with CODE_SUCCESS and CODE_ERROR, not in the 2xxx range of
		 * the other account errors.
		 */
		public static final int CODE_QR_NO_COMPLETE = 1101;

		/**
		 * 手机号码错误
		 */
		public static final int CODE_PHONE_ERROR = 3002;
	}

	/**
	 * These are strings, so "-1" and "-2" must be compared with equals, not parsed or compared as
	 * ints.
	 */
	public class CostRecordPayStatusCode {
		/**
		 * 成功
		 */
		public static final String CODE_PAY_SUCCESS = "1";
		/**
		 * 已经超时
		 */
		public static final String CODE_PAY_OUTDATE = "-2";
		/**
		 * 失败
		 */
		public static final String CODE_PAY_FAIL = "0";
		/**
		 * 还没有付款
		 */
		public static final String CODE_NO_PAY = "-1";
	}

	/**
	 * "1" and "0" mean success and failure as in CostRecordPayStatusCode, but "2" and "3" have
	 * meanings of their own here.
	 */
	public class PayPalQuickPayCode {
		/**
		 * 支付成功
		 */
		public static final String CODE_PAY_SUCCESS = "1";
		/**
		 * 支付失败
		 */
		public static final String CODE_PAY_ERROR = "0";
		/**
		 * 重复支付
		 */
		public static final String CODE_PAY_REPEAT = "3";
		/**
		 * 第一次支付时，没有绑定PayPal账号
		 */
		public static final String CODE_PAY_ElECTRACTION_ERROR = "2";
	}

	/**
	 * The codes here are 2020, 2030 and 3001 to 3007. The missing 3002 is
	 * UserCode.CODE_PHONE_ERROR, and 2030 equals UserCode.AUTH_CODE_OVERLIMIT, so a bare int may
	 * belong to either class.
	 */
	public class PayCode {
		/**
		 * 客户端传入的参数错误
		 */
		public static final int CODE_PARAMS_ERROR = 2020;

		/**
		 * 认证邮件超出限定数量
		 */
		public static final int AUTH_CODE_OVERLIMIT = 2030;
		/**
		 * 支付密码错误
		 */
		public static final int CODE_PAYPWD_ERROR = 3003;
		/**
		 * 信用卡错误
		 */
		public static final int CODE_QUICK_PAY_CREDIT_CARD_ERROR = 3004;
		/**
		 * 重复支付
		 */
		public static final int CODE_REPEAT_ORDER_ERROR = 3005;
		/**
		 * 根据OrderID去服务器查询支付订单信息返回null
		 */
		public static final int CODE_ORDER_ID_ERROR = 3006;
		/**
		 * 第一次支付时生成订单失败
		 */
		public static final int CODE_CREATE_ORDER_ERROR = 3001;

		/**
		 * 3007 is the last of the 3001 to 3007 run; it has no description of its own.
		 */
		public static final int CODE_SIGN_FAIL = 3007;

	}

}
