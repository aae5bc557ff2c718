/*
 * Operations that show one specific error message in a screen's error area, or hide it.
 * BaseActivity implements each by making the area visible and setting a string resource.
 */
package com.ralsadex.usercenter.activity.base;

/**
 * 错误信息控制类
 */

public interface SetErrorViewControl {

	public void setEnterPasswdText();
	  
	public void setPasswdErrorText();
	
	public void setEssentialInfoIsNullText();
	
	public void setAccountNotExistText();
	
	public void setPasswdFormatErrorText();
	
	public void setPayPasswdFormatErrorText();
	
	public void setAuthCodeErrorText();
	
	public void setAuthCodeLimitErrorText();
	
	public void setServerErrorText();
	
	public void setAccountErrorText();
	
	public void setAccountHasExistText();
	
	public void setPasswdNotMatchText();

	public void hideErrorInfo();
}
