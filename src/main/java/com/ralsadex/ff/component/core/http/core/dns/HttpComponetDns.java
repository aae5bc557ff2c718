/*
 * Resolves a hostname by first resolving whatever host or address a subclass's thirdPartDns
 * returns and then appending the system resolver's answers, so OkHttp tries the third-party
 * addresses first.
 */
package com.ralsadex.ff.component.core.http.core.dns;

import android.text.TextUtils;

import com.ralsadex.ff.component.utils.common.CollectionUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public abstract class HttpComponetDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> result = new ArrayList<>();
        String thirdPartAddress = thirdPartDns(hostname);
        if (!TextUtils.isEmpty(thirdPartAddress)) {
            result.addAll(Arrays.asList(InetAddress.getAllByName(thirdPartAddress)));
        }

        // An UnknownHostException from the system lookup propagates, discarding any third-party
        // addresses already collected; an empty third-party answer just skips that step.
        if (!CollectionUtils.isEmpty(Dns.SYSTEM.lookup(hostname))) {
            result.addAll(Dns.SYSTEM.lookup(hostname));
        }
        return result;
    }

    public abstract String thirdPartDns(String domain);

}
