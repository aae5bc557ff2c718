/*
 * Adds no members to BaseAccountCallbackBean, so it carries exactly that class's fields.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.account;

public class RegisterCallbackBean extends BaseAccountCallbackBean {
}
