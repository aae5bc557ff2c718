/*
 * Marks who showed the no-connection dialog; dismiss only closes it for a matching tag.
 */
package com.ralsadex.usercenter.common.mywidget.noconnectview;

public enum NoConnectViewTag {
	Broadcast,
	ServerError/*server error */
}
