/*
 * An Object-typed result: Gson returns a map, list, number or string.
 */
package com.ralsadex.usercenter.datapase.entry;

public class SendAuthCodeBean extends BaseResponseBean<Object> {
}
