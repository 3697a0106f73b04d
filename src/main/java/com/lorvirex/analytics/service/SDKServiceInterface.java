/*
 * Binder interface with a single call, uploadEvent. Stub is the service side: it registers itself
 * under DESCRIPTOR. For transaction code FIRST_CALL_TRANSACTION it checks the interface token,
 * runs uploadEvent and writes an empty reply. Any other code goes to Binder's default handling.
 */
package com.lorvirex.analytics.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * SDKService 的绑定接口(按 AIDL 的形式手写)：uploadEvent 立即上传事件
 */
public interface SDKServiceInterface extends IInterface {

	void uploadEvent() throws RemoteException;

	abstract class Stub extends Binder implements SDKServiceInterface {
		private static final String DESCRIPTOR = "com.lorvirex.analytics.service.SDKServiceInterface";
		static final int TRANSACTION_uploadEvent = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == TRANSACTION_uploadEvent) {
				data.enforceInterface(DESCRIPTOR);
				uploadEvent();
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}
	}
}
