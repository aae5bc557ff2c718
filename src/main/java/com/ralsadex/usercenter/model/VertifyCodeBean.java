package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.http.HonghuResp;

/**
 * Reply of the send-verification-code request.
 */
public class VertifyCodeBean extends HonghuResp {
}
