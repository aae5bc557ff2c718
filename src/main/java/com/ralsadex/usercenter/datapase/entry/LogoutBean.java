/*
 * The result is typed Object; Gson fills it with an untyped value.
 */
package com.ralsadex.usercenter.datapase.entry;

public class LogoutBean extends BaseResponseBean<Object> {
}
