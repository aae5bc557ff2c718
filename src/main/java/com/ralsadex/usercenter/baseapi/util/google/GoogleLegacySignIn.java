/*
 * Implements GoogleSignIn on top of the Play services GoogleSignInClient to obtain a server auth
 * code. The constructor builds the client once from the application context, requesting the server
 * auth code for the configured server client ID and the user's email. A caller runs startSignIn
 * and receives the result intent in its activity's onActivityResult under the same request code.
 * It passes that intent to getAuthCodeFromResult, which maps failures onto the exception types
 * declared by GoogleSignIn. signOut acts on the same client.
 */
package com.ralsadex.usercenter.baseapi.util.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ralsadex.usercenter.baseapi.common.Logger;

public class GoogleLegacySignIn extends GoogleSignIn {
    private static final String TAG = "GoogleOldSignIn";

    private final GoogleSignInClient signInClient;

    public GoogleLegacySignIn(Context context) {
        super(context);
        // Using the application context means the client holds no reference to the Context passed
        // in. getServerClientId already has its value here because the super constructor runs
        // first.
        signInClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(
                context.getApplicationContext(),
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestServerAuthCode(getServerClientId())
                        .requestEmail()
                        .build());
    }

    @Override
    public void startSignIn(Activity activity, int requestCode) {
        Logger.debug(TAG, "signInForResult");
        // The request code is chosen by the caller and must be matched in onActivityResult to
        // route the returned intent into getAuthCodeFromResult.
        activity.startActivityForResult(signInClient.getSignInIntent(), requestCode);
    }

    @Override
    public void signOut() {
        Logger.debug(TAG, "signOut");
        // Returns at once; the listener only logs, so callers are never told when or whether
        // sign-out finished.
        signInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Logger.debug(TAG, "signOut complete");
            }
        });
    }

    @Override
    public String getAuthCodeFromResult(Intent data) throws CanceledException, NetworkException, UnknownException {
        Logger.debug(TAG, "getAuthCodeFromResult");
        try {
            // getResult(ApiException.class) rethrows a failed sign-in as ApiException so that its
            // status code can be mapped below.
            GoogleSignInAccount account = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data)
                    .getResult(ApiException.class);
            if (account == null) {
                // These UnknownExceptions are raised inside the try, so they reach the Throwable
                // handler below and are rethrown wrapped in a new UnknownException. The message
                // here ends up on the cause.
                throw new UnknownException("GoogleSignInAccount == null");
            }
            String authCode = account.getServerAuthCode();
            if (authCode == null || authCode.isEmpty()) {
                throw new UnknownException("ServerAuthCode is null or empty");
            }
            return authCode;
        } catch (ApiException e) {
            Logger.debug(TAG, "getAuthCodeFromResult failed: " + e.toString());
            // Network error, timeout and API-not-connected become NetworkException, and either
            // cancel code becomes CanceledException. Any other status code becomes
            // UnknownException with the ApiException as its cause.
            switch (e.getStatusCode()) {
                case CommonStatusCodes.NETWORK_ERROR:
                case CommonStatusCodes.TIMEOUT:
                case CommonStatusCodes.API_NOT_CONNECTED:
                    throw new NetworkException();
                case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                case CommonStatusCodes.CANCELED:
                    throw new CanceledException();
                default:
                    throw new UnknownException(e);
            }
        } catch (Throwable e) {
            Logger.debug(TAG, "getAuthCodeFromResult error: " + e.getMessage());
            throw new UnknownException(e);
        }
    }


}
