/*
 * Callback interface used to report the result of an init request: a status code, a binder and an
 * optional Bundle. TTVSCallbacksStub is the receiving end. Subclasses implement
 * onPostInitComplete, and the stub unpacks incoming transaction 1 into that call.
 */
package com.ralsadex.ttvs.common.internal;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TTVSCallbacks extends IInterface {
    void onPostInitComplete(int statusCode, IBinder binder, Bundle bundle)
            throws RemoteException;

    abstract class TTVSCallbacksStub extends Binder implements TTVSCallbacks {

        public TTVSCallbacksStub() {
            // Registering this object under the descriptor lets queryLocalInterface in the same
            // process return it without marshalling.
            this.attachInterface(this, "com.ralsadex.ttvs.common.internal.ITTVSCallbacks");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    // Throws if the data was not written with this interface's token.
                    data.enforceInterface("com.ralsadex.ttvs.common.internal.ITTVSCallbacks");
                    int statusCode  = data.readInt();
                    IBinder binder = data.readStrongBinder();
                    Bundle bundle = null;
                    // A non-zero flag means a Bundle follows. A zero leaves bundle null, matching
                    // the 1-or-0 marker senders write for an object.
                    if( data.readInt() != 0)
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    this.onPostInitComplete(statusCode, binder, bundle);
                    // Writing no exception lets the caller's readException return normally.
                    reply.writeNoException();
                    return true;
                // This code is answered with the descriptor string and nothing else.
                case 1598968902:
                    reply.writeString("com.ralsadex.ttvs.common.internal.ITTVSCallbacks");
                    return true;
                default:
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }

        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
