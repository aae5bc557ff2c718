/*
 * Abstract entry point for Google sign-in that yields a server auth code. The constructor reads
 * the server client ID from resources, so every subclass has it before building its own client.
 * create always returns the GoogleLegacySignIn implementation. Callers start sign-in, hand the
 * result intent to getAuthCodeFromResult, and handle the three checked exceptions nested here.
 */
package com.ralsadex.usercenter.baseapi.util.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.usercenter.baseapi.R;
import com.ralsadex.usercenter.baseapi.common.Logger;

public abstract class GoogleSignIn {
    private final String serverClientId;


    public GoogleSignIn(Context context) {
        serverClientId = context.getResources().getString(R.string.server_client_id);
        // A wrong suffix only logs a warning and construction continues. The trimmed text is used
        // only for this test, so the stored ID keeps any surrounding whitespace.
        if (!serverClientId.trim().endsWith(".apps.googleusercontent.com")) {
            Logger.warn("GoogleSignIn", "Invalid server client ID in strings.xml, must end with " +
                    ".apps.googleusercontent.com");
        }
    }

    public static GoogleSignIn create(Context context) {
        return new GoogleLegacySignIn(context);
    }

    protected String getServerClientId() {
        return serverClientId;
    }

    public abstract void startSignIn(Activity activity, int requestCode);

    public abstract String getAuthCodeFromResult(Intent data)
            throws CanceledException, NetworkException, UnknownException;

    public abstract void signOut();


    /**
     * Cancellation and network failures carry no detail. UnknownException offers message and cause
     * constructors so implementations can wrap the underlying error.
     */
    public static final class CanceledException extends Exception {}

    public static final class NetworkException extends Exception {}

    public static final class UnknownException extends Exception {
        public UnknownException() {
            super();
        }

        public UnknownException(String message) {
            super(message);
        }

        public UnknownException(String message, Throwable cause) {
            super(message, cause);
        }

        public UnknownException(Throwable cause) {
            super(cause);
        }
    }
}
