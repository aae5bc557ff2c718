/*
 * Binder interface for user-center event callbacks: eight methods report login, binding, token and
 * session events to a listener that may live in another process. ListenerStub.asInterface turns a
 * binder into a listener, returning the local object when the binder belongs to this process and
 * otherwise a ListenerProxy. Each proxy method writes the interface descriptor and, where it has
 * one, a string argument into a pooled Parcel, sends it as a one-way transaction under a fixed
 * code, and recycles the Parcel. If the binder reports the transaction as unhandled, the call is
 * repeated on the process-wide default listener when one is set.
 */
package com.ralsadex.usercenter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL listener interface of the user center (IUserCenterListener).
 */
public interface UserCenterListener extends IInterface {

    /**
     * Each callback travels under a fixed transaction code chosen in ListenerProxy, this one under
     * 1; the receiving side must decode the same numbers.
     */
    void onLoginSuccess(String userString) throws RemoteException;

    void onLoginCancel() throws RemoteException;

    void onBindPhoneResult(String resultString) throws RemoteException;

    void onEmailBound(String emailString) throws RemoteException;

    void onPhoneBound(String phoneString) throws RemoteException;

    void onTokenRefreshed(String tokenString) throws RemoteException;

    void onSessionExpired() throws RemoteException;

    void onLogout() throws RemoteException;

    /** Binder stub of the listener. */
    abstract class ListenerStub extends Binder implements UserCenterListener {

        /**
         * Return the fallback listener used when a remote call is not handled.
         *
         * @return fallback listener, or null.
         */
        public static UserCenterListener getDefaultImpl() {
            // Reads the static field of ListenerProxy, shared by every proxy in the process; while
            // it is null, unhandled calls are dropped.
            return ListenerProxy.defaultImpl;
        }

        /**
         * Wraps a binder as a listener, using the local object when there is one.
         *
         * @param obj binder
         * @return UserCenterListener, or null if the binder is null.
         */
        public static UserCenterListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // The descriptor must equal the token each proxy writes first; a binder living in this
            // process returns its own object, so calls skip parceling.
            IInterface iInterface = obj.queryLocalInterface("com.ralsadex.usercenter.aidl.IUserCenterListener");

            // A local interface of some other type is not cast but falls through to a proxy.
            if (iInterface != null && iInterface instanceof UserCenterListener) {
                return (UserCenterListener) iInterface;
            }

            return new ListenerProxy(obj);
        }

        /** Proxy that forwards the calls to a remote listener as one-way transactions. */
        private static class ListenerProxy implements UserCenterListener {

            private IBinder remote;

            /**
             * Fallback listener consulted only after transact returns false; being static, one
             * value serves all proxies.
             */
            public static UserCenterListener defaultImpl;

            ListenerProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onLoginSuccess(String userString) throws RemoteException {
                // The Parcel comes from the platform pool; the finally block returns it even when
                // transact throws RemoteException.
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.ralsadex.usercenter.aidl.IUserCenterListener");
                    data.writeString(userString);

                    // Flag 1 is IBinder.FLAG_ONEWAY and the reply is null, so the call returns
                    // without waiting for the listener to run and no result is read.
                    boolean handled = remote.transact(1, data, null, 1);

                    // The fallback runs only when the binder did not handle the call and a default
                    // listener exists, and it gets the same string.
                    if (handled || ListenerStub.getDefaultImpl() == null) {
                        return;
                    }

                    ListenerStub.getDefaultImpl().onLoginSuccess(userString);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onLoginCancel() throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.ralsadex.usercenter.aidl.IUserCenterListener");

                    // No argument follows the token; the receiver reads nothing after checking the
                    // descriptor.
                    boolean handled = remote.transact(4, data, null, 1);

                    if (handled || ListenerStub.getDefaultImpl() == null) {
                        return;
                    }

                    ListenerStub.getDefaultImpl().onLoginCancel();
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onBindPhoneResult(String userString) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.ralsadex.usercenter.aidl.IUserCenterListener");
                    data.writeString(userString);

                    // Codes are not sequential: this one is 11, the email and phone callbacks use
                    // 8 and 10, the token callback 9.
                    boolean handled = remote.transact(11, data, null, 1);

                    if (handled || ListenerStub.getDefaultImpl() == null) {
                        return;
                    }

                    ListenerStub.getDefaultImpl().onBindPhoneResult(userString);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onEmailBound(String userString) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.ralsadex.usercenter.aidl.IUserCenterListener");
                    data.writeString(userString);

                    // Same pattern as onLoginSuccess; the string is passed unchanged to the
                    // fallback when the transaction is not handled.
                    boolean handled = remote.transact(8, data, null, 1);

                    if (handled || ListenerStub.getDefaultImpl() == null) {
                        return;
                    }

                    ListenerStub.getDefaultImpl().onEmailBound(userString);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onPhoneBound(String userString) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.ralsadex.usercenter.aidl.IUserCenterListener");
                    data.writeString(userString);

                    boolean handled = remote.transact(10, data, null, 1);

                    if (handled || ListenerStub.getDefaultImpl() == null) {
                        return;
                    }

                    ListenerStub.getDefaultImpl().onPhoneBound(userString);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onTokenRefreshed(String userString) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.ralsadex.usercenter.aidl.IUserCenterListener");
                    data.writeString(userString);

                    boolean handled = remote.transact(9, data, null, 1);

                    if (handled || ListenerStub.getDefaultImpl() == null) {
                        return;
                    }

                    ListenerStub.getDefaultImpl().onTokenRefreshed(userString);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onSessionExpired() throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.ralsadex.usercenter.aidl.IUserCenterListener");

                    // Like the logout call below, carries only the interface token.
                    boolean handled = remote.transact(7, data, null, 1);

                    if (handled || ListenerStub.getDefaultImpl() == null) {
                        return;
                    }

                    ListenerStub.getDefaultImpl().onSessionExpired();
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onLogout() throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.ralsadex.usercenter.aidl.IUserCenterListener");

                    boolean handled = remote.transact(6, data, null, 1);

                    if (handled || ListenerStub.getDefaultImpl() == null) {
                        return;
                    }

                    ListenerStub.getDefaultImpl().onLogout();
                } finally {
                    // Recycled after the fallback as well, since the finally block covers both
                    // paths.
                    data.recycle();
                }
            }
        }
    }

}
