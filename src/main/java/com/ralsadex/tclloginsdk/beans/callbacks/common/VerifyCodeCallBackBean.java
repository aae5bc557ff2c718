/*
 * Package-private subclass that adds nothing to the inherited message and status.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.common;

import com.ralsadex.tclloginsdk.beans.callbacks.BaseCallBackBean;

class VerifyCodeCallBackBean extends BaseCallBackBean {
}
