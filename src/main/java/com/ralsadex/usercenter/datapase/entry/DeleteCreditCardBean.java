/*
 * The result is typed Object, so Gson yields a map, list, number or string.
 */
package com.ralsadex.usercenter.datapase.entry;

public class DeleteCreditCardBean extends BaseResponseBean<Object> {
}
