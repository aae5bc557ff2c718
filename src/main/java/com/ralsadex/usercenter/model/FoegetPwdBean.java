package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.http.HonghuResp;

/**
 * Reply of the password reset and phone binding requests.
 */
public class FoegetPwdBean extends HonghuResp {
}
