/*
 * The result is typed Object, so any payload stays an untyped Gson value.
 */
package com.ralsadex.usercenter.datapase.entry;

public class RemoveUserBean extends BaseResponseBean<Object> {
}
