/*
 * Single no-argument callback that implementers fill in.
 */
package com.ralsadex.usercenter.common.mywidget.loginhistory;

public interface LoginHistoryListener {
		
		//在进入编辑模式后，当前的登录历史记录被删除至零时，所需要执行的操作
		public void ifSizeIsZero();
}
