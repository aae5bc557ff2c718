/*
 * Wraps an ApiClientBuilder typed by an options type, so an API can be identified by the builder
 * it uses. The builder is set once in the constructor and getClient returns that same reference.
 */
package com.ralsadex.ttvs.common.api;

public final class ApiKey<O extends ApiKey.ApiOptions>{
    private final org.tcl.ttvs.common.client.ApiClientBuilder<O> client;

    public ApiKey(org.tcl.ttvs.common.client.ApiClientBuilder<O> client) {
        this.client = client;
    }

    public org.tcl.ttvs.common.client.ApiClientBuilder<O> getClient() {
        return client;
    }


    /**
     * Marker interfaces with no members. NoOptions is an empty concrete class that can serve as
     * the type argument O.
     */
    public interface  ApiOptions{
        interface HasOptions extends ApiOptions {
        }
        final class NoOptions implements ApiOptions.HasOptions {
        }
    }
}
