/*
 * Partial-rebind payload that carries only the badge visibility flag for one menu tile.
 */
package com.ralsadex.usercenter.activity.userdetails.meun;

import com.ralsadex.usercenter.baseapi.widget.leanback.BasePayload;

public class BadgePayload extends BasePayload<Boolean> {
    public boolean badgeVisible;
}
