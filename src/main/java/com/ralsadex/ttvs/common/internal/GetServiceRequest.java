/*
 * A request sent to the service broker that names the wanted service, parcelled through
 * AutoSafeParcelable with fields tagged 2, 3, 4, 6, 7 and 8. Both constructors set ttvsVersion to
 * 19420000. Only the public constructor sets a caller-chosen serviceName. packageName, scopes,
 * extras and account are public fields that the caller fills in afterwards.
 */
package com.ralsadex.ttvs.common.internal;

import android.accounts.Account;
import android.os.Bundle;

import com.ralsadex.ttvs.common.api.Scope;

import java.util.Arrays;

import org.tcl.safeparcel.AutoSafeParcelable;
import org.tcl.safeparcel.SafeParcelable;

public class GetServiceRequest extends AutoSafeParcelable {
    static {
        new AutoSafeParcelable.AutoCreator<>(GetServiceRequest.class);
    }

    private GetServiceRequest() {
        // serviceName is final, so the no-argument constructor must still assign it, and it uses
        // the empty string.
        serviceName = "";
        ttvsVersion = 19420000;
    }

    @SafeParcelable.Field(value = 2)
    public final String serviceName;

    @SafeParcelable.Field(value = 3)
    public int ttvsVersion;

    @SafeParcelable.Field(value = 4)
    public String packageName;

    @SafeParcelable.Field(value = 6)
    public Scope[] scopes;

    @SafeParcelable.Field(value = 7)
    public Bundle extras;

    @SafeParcelable.Field(value = 8)
    public Account account;

    @Override
    public String toString() {
        // Optional parts appear only when present: scopes when non-null and non-empty, extras and
        // account when non-null. packageName is always printed; a request built with only a name
        // "x" gives GetServiceRequest{serviceName=x, ttvsVersion=19420000, packageName='null'}.
        StringBuilder builder =  new StringBuilder().append("GetServiceRequest{").append("serviceName=")
                .append(serviceName).append(", ttvsVersion=")
                .append(ttvsVersion).append(", packageName='")
                .append(packageName).append('\'')
                .append(scopes == null || scopes.length == 0 ? "" : ", scopes=" + Arrays.toString(scopes))
                .append(extras == null ? "" : ", extras=" + extras )
                .append(account != null ? ", account=" + account: "")
                .append('}');
        return builder.toString();
    }

    public GetServiceRequest(String serviceName) {
        this.serviceName = serviceName;
        ttvsVersion = 19420000;
    }
}
