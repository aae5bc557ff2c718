/*
 * An Object-typed result; Gson gives whatever untyped value the reply holds.
 */
package com.ralsadex.usercenter.datapase.entry;

public class IfExistedBean extends BaseResponseBean<Object> {
}
