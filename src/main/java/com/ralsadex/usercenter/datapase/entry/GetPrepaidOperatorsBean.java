/*
 * The result is typed Object, so its payload stays an untyped Gson tree.
 */
package com.ralsadex.usercenter.datapase.entry;

public class GetPrepaidOperatorsBean extends BaseResponseBean<Object> {
}
