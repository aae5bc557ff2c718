/*
 * Defines the Binder interface for asking a remote broker for a service. A caller turns an IBinder
 * into a ServiceBroker with asInterface, then calls getService with a callbacks object and a
 * GetServiceRequest. If queryLocalInterface finds a ServiceBroker registered on the binder, that
 * object is used directly. Otherwise a proxy marshals the arguments under the broker descriptor
 * and sends them as transaction 14.
 */
package com.ralsadex.ttvs.common.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ServiceBroker extends IInterface {

    void getService(TTVSCallbacks callbacks, GetServiceRequest request)throws RemoteException;

    abstract class ServiceBrokerStub extends Binder implements ServiceBroker {

        public static ServiceBroker asInterface(IBinder binder) {
            if ( binder == null )
                return null;
            IInterface iInterface =  binder.queryLocalInterface("com.ralsadex.ttvs.common.internal.ITTVServiceBroker");
            // The instanceof check stops a local object of another interface type from being cast
            // to ServiceBroker.
            return (iInterface != null) && (iInterface instanceof ServiceBroker) ? ((ServiceBroker)iInterface) :  new ServiceBrokerProxy(binder);
        }

        public static ServiceBroker getDefaultImpl() {
            return ServiceBrokerProxy.defaultImpl;
        }

        private static class ServiceBrokerProxy implements ServiceBroker {
            public static ServiceBroker defaultImpl;

            private IBinder remote;

            ServiceBrokerProxy(IBinder remote){
                this.remote = remote;
            }

            @Override
            public void getService(TTVSCallbacks callbacks, GetServiceRequest request) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.ralsadex.ttvs.common.internal.ITTVServiceBroker");
                    // A null callbacks argument is written as a null binder, so the receiver gets
                    // no callback object.
                    parcel.writeStrongBinder(callbacks != null ? callbacks.asBinder() : null);
                    // The int flag tells the reader whether a request follows. A 1 is followed by
                    // the request's fields; a 0 is followed by nothing.
                    if ( request != null ){
                        parcel.writeInt(1);
                        request.writeToParcel(parcel, 0);
                    }else {
                        parcel.writeInt(0);
                    }
                    // transact returns false when the remote did not handle the code. Only in that
                    // case, and only if a default implementation is set, is the call repeated on
                    // it. In every other case, readException rethrows any exception the remote
                    // wrote into the reply.
                    if ( remote.transact(14, parcel, parcel1, 0) || ServiceBrokerStub.getDefaultImpl() == null ){
                        parcel1.readException();
                    }else {
                        ServiceBrokerStub.getDefaultImpl().getService(callbacks, request);
                    }
                } finally {
                    // Both parcels go back to the pool whether the call returned or threw.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so passing the proxy over Binder sends the
                // original remote object.
                return remote;
            }
        }
    }
}
