/*
 * Binder interface through which the service pushes user details and pay, login and logout results
 * to a client, possibly in another process. Stub is the receiving side: its onTransact checks the
 * interface token, reads the arguments and calls the matching method. Proxy is the sending side:
 * it writes the token and arguments into a Parcel and transacts. Both sides must agree on the
 * descriptor, the transaction codes and the order of arguments. Every Proxy call is one-way, so
 * the caller neither waits nor gets a reply.
 */
package com.ralsadex.usercenter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method returns void, which the one-way calls require because no reply parcel is ever read.
 */
public interface IUserCenterListener extends IInterface {

	public void userDetail(String userInfo) throws RemoteException;
	public void onPaySuccess() throws RemoteException;
	public void onPayFail(String failReason) throws RemoteException;
	
	public void onLoginSuccess() throws RemoteException;
	public void onLoginFail() throws RemoteException;
	
	public void onLogoutSuccess() throws RemoteException;
	public void onLogoutFail() throws RemoteException;
	
	public static abstract class Stub extends Binder implements IUserCenterListener{
		
		/**
		 * Proxy writes this as the interface token and Stub checks it. On a mismatch,
		 * enforceInterface throws before any argument is read.
		 */
		private static final String DESCRIPTOR = "com.ralsadex.usercenter.aidl.IUserCenterListener";
		
		/**
		 * Codes count up from FIRST_CALL_TRANSACTION, which is 1, so userDetail is 1 and
		 * onLogoutFail is 7. Inserting a method in the middle shifts every later code, so both
		 * processes must be built from the same list.
		 */
		static final int TRANSACTION_userDetail = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onPaySuccess = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onPayFail = IBinder.FIRST_CALL_TRANSACTION + 2;
        
        static final int TRANSACTION_onLoginSuccess = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onLoginFail = IBinder.FIRST_CALL_TRANSACTION + 4;
        
        static final int TRANSACTION_onLogoutSuccess = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onLogoutFail = IBinder.FIRST_CALL_TRANSACTION + 6;
		
        public Stub() {
        	// Registers this object under DESCRIPTOR so that queryLocalInterface finds it within
        	// the same process.
        	this.attachInterface(this, DESCRIPTOR);
        }
        
		/**
		 * Returns null for a null binder, the object itself when the binder lives in this process,
		 * and otherwise a Proxy that sends calls across processes.
		 */
		public static IUserCenterListener asInterface(IBinder obj){
			if(obj == null){
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if(iin != null && iin instanceof IUserCenterListener){
				return (IUserCenterListener)iin;
			}
			
			return new Proxy(obj);
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			String descriptor = DESCRIPTOR;
			switch (code) {
			// Answers the system's descriptor query with DESCRIPTOR.
			case INTERFACE_TRANSACTION:
				reply.writeString(descriptor);
				return true;
			case TRANSACTION_userDetail:
				data.enforceInterface(descriptor);
				// Arguments are read in the order Proxy wrote them: the token first, then the
				// single string.
				String userInfo = data.readString();
				this.userDetail(userInfo);
				return true;
			case TRANSACTION_onPaySuccess:
				data.enforceInterface(descriptor);
				this.onPaySuccess();
				return true;
			case TRANSACTION_onPayFail:
				data.enforceInterface(descriptor);
				String failReason = data.readString();
				this.onPayFail(failReason);
				return true;
			case TRANSACTION_onLoginSuccess:
				data.enforceInterface(descriptor);
				this.onLoginSuccess();
				return true;
			case TRANSACTION_onLoginFail:
				data.enforceInterface(descriptor);
				this.onLoginFail();
				return true;
			case TRANSACTION_onLogoutSuccess:
				data.enforceInterface(descriptor);
				this.onLogoutSuccess();
				return true;
			case TRANSACTION_onLogoutFail:
				data.enforceInterface(descriptor);
				this.onLogoutFail();
				return true;
			default:
				break;
			}
			// Codes not listed here get Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		/**
		 * Wraps a remote binder and turns each method call into a one-way transaction.
		 */
		private static class Proxy implements IUserCenterListener{
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}
			
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			
			@Override
			public void userDetail(String userInfo) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(userInfo);
					// With FLAG_ONEWAY and a null reply, transact returns without waiting for the
					// remote method, so exceptions thrown there never reach this caller.
					mRemote.transact(TRANSACTION_userDetail, data, null, FLAG_ONEWAY);
				} finally {
					// Recycled in finally, so the pooled Parcel goes back even when transact
					// throws.
					data.recycle();
				}
			}

			@Override
			public void onPaySuccess() throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onPaySuccess,data, null, FLAG_ONEWAY);
				} finally {
					data.recycle();
				}

			}

			@Override
			public void onPayFail(String failReason) throws RemoteException{
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(failReason);
					mRemote.transact(TRANSACTION_onPayFail, data, null, FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			@Override
			public void onLoginSuccess() throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onLoginSuccess, data, null, FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			@Override
			public void onLoginFail() throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onLoginFail, data, null, FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			
			@Override
			public void onLogoutSuccess() throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onLogoutSuccess, data, null, FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			@Override
			public void onLogoutFail() throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onLogoutFail, data, null, FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}
		}
	}
	
}
