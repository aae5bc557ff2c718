/*
 * Lists client-side error kinds, each with a numeric code and a description. code() gives the
 * number as a string, and getErrorCode turns such a string back into a constant. The setters
 * change the shared enum constant itself, so every user of that constant sees the change for the
 * rest of the process.
 */
package com.ralsadex.usercenter.datapase;

/**
 * Title: ErrorCode
 */
public enum ErrorCode
{
    OTHER_ERROR(0, "other error"),
	DETAULT(1,""),
    NOCONNECTIONERROR(1000, "1000 NoNetwork Connection"),
    NETWORKERROR(1001, "1001 Network Error"),
    PARSEERROR(1200, "200 Parse Error"),
    REDIRECTERROR(1300, "300 Redirect Error "),
    AUTHERROR(1401, "401 Network AuthFailure"),
    SERVERERROR(1500, "500 Server Error "),
    TIMEOUTERROR(1408, "408 Network Time Out");
    
    

    private long mCode ;
    private String mDes = "";

	ErrorCode(long code, String des) {
		this.mCode = code;
		this.mDes = des;
	}

	public String des() {
		return mDes;
	}

	public String code() {
		return String.valueOf(mCode);
	}


	/**
	 * <p>Discription:setErrorCode</p>
	 */
	public void setErrorCode(long code, String des) {
		mCode = code;
		mDes = des;
	}

	public void setDes(String des){
		mDes = des;
	}


	public void setCode(long code){
		mCode = code;
	}


	/**
	 * <p>Discription:getDes</p>
	 * @param errorCode
	 * @return
	 */
	public static String getDes(ErrorCode errorCode) {
		try {
			for (ErrorCode code : values()) {
				// Matches by numeric code. For example, getDes(AUTHERROR) finds 1401 and returns
				// "401 Network AuthFailure". A null argument throws inside the try and yields
				// "other error".
				if (code.mCode == errorCode.mCode) {
					return code.des();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return OTHER_ERROR.des();
	}

	public static ErrorCode getErrorCode(String code){
		try {
			for (ErrorCode ecode : values()) {
				// For example, "1500" returns SERVERERROR. "9999" matches nothing, so DETAULT
				// comes back with description "9999", and a null code leaves DETAULT with a null
				// description.
				if (String.valueOf(ecode.code()).equals(code) ) {
					return ecode;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// unknown code: reuse DETAULT with the code as its description
		DETAULT.setErrorCode(DETAULT.mCode ,code);
		return DETAULT;
	}

	@Override
	public String toString() {
		StringBuilder toStringBuilder = new StringBuilder();
		// SERVERERROR prints as "[ 1500,500 Server Error  ]".
		toStringBuilder.append("[ ").append(code()).append(",").append(des()).append(" ]");
		return toStringBuilder.toString();
	}
}
