package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.http.HonghuResp;

/**
 * Reply of the user-exists check; the status tells whether the account exists.
 */
public class ExistUserBean extends HonghuResp {
}
