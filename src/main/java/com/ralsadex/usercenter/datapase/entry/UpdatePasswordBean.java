/*
 * The result is typed Object, so no payload fields are mapped here.
 */
package com.ralsadex.usercenter.datapase.entry;

public class UpdatePasswordBean extends BaseResponseBean<Object> {
}
