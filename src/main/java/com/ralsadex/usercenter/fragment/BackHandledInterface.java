package com.ralsadex.usercenter.fragment;

/**
 * This interface is used to achieve the back key of fragment
 */
public interface BackHandledInterface {
	/**
	 * Called with the fragment that should receive back key handling.
	 */
	public abstract void setSelectedFragment(BackHandledFragment selectedFragment);
}
