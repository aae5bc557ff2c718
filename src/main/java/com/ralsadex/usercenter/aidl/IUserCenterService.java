/*
 * Binder contract of the user center: every call passes strings (plus a listener or a flag) and
 * returns nothing, so the reply only tells the caller whether an exception was raised. A client
 * proxy writes the interface token and then the arguments under a transaction code.
 * Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * method of the service class that extends Stub. Declaration order here does not set the codes;
 * checkSession, for example, is code 10.
 */
package com.ralsadex.usercenter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL service interface of the user center (IUserCenterService).
 */
public interface IUserCenterService extends IInterface {

    /**
     * Reached through code 10; the stub passes the session string on unread.
     */
    void checkSession(String sessionString) throws RemoteException;

    /**
     * Code 1: the listener binder is read before the package name, so a proxy must write them in
     * that order.
     */
    void registerListener(UserCenterListener userCenterListener, String packageName) throws RemoteException;

    /**
     * Code 2: read in the same order as registerListener; the listener arrives as whatever
     * asInterface builds from the binder that was sent.
     */
    void unregisterListener(UserCenterListener userCenterListener, String packageName) throws RemoteException;

    void login(String loginString) throws RemoteException;

    /**
     * Code 4: two strings, then the flag as an int.
     */
    void setAutoLogin(String tokenString, String merchantString, boolean isAutoLogin) throws RemoteException;

    void clearCache(String packageString) throws RemoteException;

    void logout(String logoutString) throws RemoteException;

    void refreshToken(String tokenString) throws RemoteException;

    /**
     * Code 8: the three strings are read in declaration order, platform first.
     */
    void bindThirdParty(String platformString, String bindedString, String bindString) throws RemoteException;

    /**
     * Code 9: read in declaration order, so the access token is the third string written.
     */
    void updateProfile(String updateString, String profileString, String accessTokenString) throws RemoteException;

    /**
     * Code 11, the highest code the stub handles.
     */
    void getUserInfo(String userString) throws RemoteException;

    /** Binder stub that dispatches incoming transactions to the service methods. */
    abstract class Stub extends Binder implements IUserCenterService {

        public Stub() {
            super();
            // Registering the descriptor makes queryLocalInterface return this stub for callers in
            // the same process.
            attachInterface(this, "com.ralsadex.usercenter.aidl.IUserCenterService");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Runs on a binder thread, not the main thread. Codes 1 to 11 and the read order in
            // each case must match what the calling proxy writes; a mismatch reads the wrong
            // fields.
            switch (code) {
                case 1:
                    // Throws SecurityException when the caller's interface token differs from this
                    // descriptor, before any argument is read.
                    data.enforceInterface("com.ralsadex.usercenter.aidl.IUserCenterService");
                    // The listener may be local or remote; asInterface returns null if the caller
                    // passed a null binder.
                    registerListener(UserCenterListener.ListenerStub.asInterface(data.readStrongBinder()), data.readString());
                    // Marks success in the reply so the caller's readException does not throw.
                    reply.writeNoException();
                    // Returning true tells Binder the code was handled. If the method throws
                    // instead, writeNoException is skipped and Binder sends the exception back to
                    // the caller.
                    return true;
                case 2:
                    data.enforceInterface("com.ralsadex.usercenter.aidl.IUserCenterService");
                    unregisterListener(UserCenterListener.ListenerStub.asInterface(data.readStrongBinder()), data.readString());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.ralsadex.usercenter.aidl.IUserCenterService");
                    login(data.readString());
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.ralsadex.usercenter.aidl.IUserCenterService");
                    // The boolean travels as an int; any non-zero value means true.
                    setAutoLogin(data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.ralsadex.usercenter.aidl.IUserCenterService");
                    clearCache(data.readString());
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.ralsadex.usercenter.aidl.IUserCenterService");
                    logout(data.readString());
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("com.ralsadex.usercenter.aidl.IUserCenterService");
                    refreshToken(data.readString());
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("com.ralsadex.usercenter.aidl.IUserCenterService");
                    bindThirdParty(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface("com.ralsadex.usercenter.aidl.IUserCenterService");
                    updateProfile(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface("com.ralsadex.usercenter.aidl.IUserCenterService");
                    checkSession(data.readString());
                    reply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface("com.ralsadex.usercenter.aidl.IUserCenterService");
                    getUserInfo(data.readString());
                    reply.writeNoException();
                    return true;
                // Answered without enforceInterface, because this is how a caller asks which
                // descriptor the binder has.
                case INTERFACE_TRANSACTION:
                    // Reply with the descriptor.
                    reply.writeString("com.ralsadex.usercenter.aidl.IUserCenterService");
                    return true;
            }

            // Other system codes are handled by Binder; unknown codes return false.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The stub is itself the Binder, so it returns itself. A caller in the same process that
         * gets the stub from queryLocalInterface calls the methods directly, without parceling.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }

}
