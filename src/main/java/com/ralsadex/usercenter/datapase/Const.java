package com.ralsadex.usercenter.datapase;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Title: Const
 */
public class Const {

	/**
	 * Sends the request through VolleyDownLoadUtils using the URL and response type taken from the
	 * request object; isCash is passed through unchanged.
	 */
	public static void requstDataFromServer(IReqeust m_requstInterface, IDataNotifyListener listener,
			boolean isCash) {
		VolleyDownLoadUtils.requstDataFromServer(m_requstInterface.getURL(), m_requstInterface.getGsonType(),
				listener, isCash);
	}

	/**
	 * <p>Discription:post请求数据</p>
	 * @param m_requstInterface
	 * @param listener
	 * @param isCash
	 */
	public static void postJsonFromServer(IReqeust m_requstInterface, IDataNotifyListener listener, boolean isCash) {
		// Each call starts a new thread, so the request body is built off the calling thread
		// before the post.
		GetJsonThread getJsonThread = new GetJsonThread(m_requstInterface, listener, isCash);
		getJsonThread.start();
	}

	/** Posts the request's JSON body (getJson, built on the calling thread). */
	public static <T> void postDataFromServerJson(IReqeust request, IDataNotifyListener<T> listener, boolean isCash) {
		postDataFromServerJson(request, listener, isCash, null);
	}

	/** The same, with the user's access token as a bearer token. */
	public static <T> void postDataFromServerJson(IReqeust request, IDataNotifyListener<T> listener, boolean isCash,
			String token) {
		VolleyDownLoadUtils.postDataFromServerJson(request.getURL(), request.getGsonType(), listener, request.getJson(),
				isCash, token);
	}

	/** Posts the request's parameters (getUserMap) form-encoded, through TclEncodeRequest. */
	public static <T> void encodeDataFromServerJson(IReqeust request, IDataNotifyListener<T> listener, boolean isCash) {
		VolleyDownLoadUtils.encodeDataFromServer(request.getURL(), request.getGsonType(), listener, request.getUserMap(),
				isCash);
	}

	/**
	 * Title: BiReportType Description: 统一管理BI上报的TYPE
	 */
	public class BiReportType {
		/**
		 * Opaque report type identifiers, used exactly as given.
		 */
		public static final String USERINFO_BI_TYPE = "3J8QXTL6M5";
		public static final String NEW_CARD_BI_TYPE = "3J8QY384O3";
		public static final String PAYMENT_HISTORY_BI_TYPE = "3J8QXXBJU0";
		public static final String REFRESH_QR_BI_TYPE = "3J8QXZTC32";
		public static final String PAY_BI_TYPE = "3J8QYAC2G5";
	}

	/**
	 * Title: BiStringType Description: 统一管理BI上报的参数TYPE
	 */
	public class BiStringType {
		/**
		 * These strings are the parameter names in the report, so renaming a constant is harmless
		 * but changing its value changes what is reported.
		 */
		public static final String BI_TYPE = "type";
		public static final String BI_USER_ID = "UserID";
		public static final String BI_QR_TYPE = "QRType";
		public static final String BI_PHONE_NUM = "PhoneNum";
		public static final String BI_EMAIL_ADDR = "EmailAddr";
		public static final String BI_ACTIVITY_ID = "ActivityID";
		public static final String BI_BUTTON_ID = "ButtonID";
		public static final String BI_LAST_PAY_AMOUNT = "LastPayAmount";
		// 支付的金额
		public static final String BI_AMOUNT = "Amount";
		// 金额类型
		public static final String BI_CURRENCY_TYPE = "CurrencyType";
		// 支付类型
		public static final String BI_PAY_TYPE = "PayType";
	}

	/**
	 * Title: QRType Description: 二维码的类型
	 */
	public class QRType {
		/**
		 * 用户登录二维码
		 */
		public static final String LOGIN = "LOGIN";
		/**
		 * 用户注册二维码
		 */
		public static final String REGISTER = "REGISTER";
		/**
		 * 用户重置密码二维码
		 */
		public static final String RESET_PWD = "RESET_PWD";
		/**
		 * 用户更新信息二维码
		 */
		public static final String UPDATE_INFO = "UPDATE_INFO";
	}

	/**
	 * RESET_PWD has the same value as QRType.RESET_PWD, so the bare string alone cannot tell the
	 * two apart.
	 */
	public class PayQRType {
		/**
		 * 网上银行支付(原始版)
		 */
		public static final String OP_EWALLET = "OP_EWALLET";
		/**
		 * ATM支付(原始版)
		 */
		public static final String OP_ATM = "OP_ATM";

		/**
		 * ATM 重置密码(原始版)
		 */
		public static final String RESET_PWD = "RESET_PWD";

		/**
		 * PayPal
		 */
		public static final String PAY_PAL = "PAY_PAL";
	}

	/**
	 *
	 * Title: volleyErrorCode Description: 将VolleyError转换为ErrorCode
	 *
	 * @param error
	 * @return
	 */
	public static ErrorCode volleyErrorCode(VolleyError error) {
		// Returned when error matches none of the types below, including a null error, since
		// instanceof is false for null.
		ErrorCode errorType = ErrorCode.OTHER_ERROR;
		try {
			if (error instanceof AuthFailureError) {
				return ErrorCode.AUTHERROR;
			} else if (error instanceof NetworkError) {
				return ErrorCode.NETWORKERROR;
			} else if (error instanceof ParseError) {
				return ErrorCode.PARSEERROR;
			} else if (error instanceof ServerError) {
				return ErrorCode.SERVERERROR;
			} else if (error instanceof TimeoutError) {
				return ErrorCode.TIMEOUTERROR;
			} else if (error instanceof NoConnectionError) {
				return ErrorCode.NOCONNECTIONERROR;
			} else if (error instanceof VolleyError) {
				return ErrorCode.SERVERERROR;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorType;
	}
}
