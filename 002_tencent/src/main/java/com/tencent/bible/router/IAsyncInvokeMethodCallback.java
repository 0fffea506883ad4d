/*
 * Defines a Binder interface with a single call that hands over an optional Bundle, with Stub as
 * the receiving side and Proxy as the sending side. A holder of an IBinder goes through
 * asInterface, which returns the local object when it lives in the same process and otherwise
 * wraps the binder in Proxy. Proxy writes the descriptor token, a 0 or 1 null marker and the
 * Bundle into a Parcel and sends code 1. Stub.onTransact checks the token, reads the same fields
 * in the same order and calls onInvokeFinish.
 */
package com.tencent.bible.router;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAsyncInvokeMethodCallback extends IInterface {
    public abstract static class Stub extends Binder implements IAsyncInvokeMethodCallback {
        private static final String DESCRIPTOR = "com.tencent.bible.router.IAsyncInvokeMethodCallback";
        /**
         * Proxy sends this code and onTransact switches on it; changing it on one side only sends
         * calls to Binder's default handling.
         */
        static final int TRANSACTION_onInvokeFinish = 1;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface find this
            // object, so callers in the same process skip the Parcel round trip.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAsyncInvokeMethodCallback asInterface(IBinder binder) {
            IAsyncInvokeMethodCallback callback;
            if (binder != null) {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                // A null local interface, or one of another type, means the calls must be
                // marshalled through Proxy.
                if ((local == null) || !(local instanceof IAsyncInvokeMethodCallback)) {
                    callback = new Proxy(binder);
                } else {
                    callback = ((IAsyncInvokeMethodCallback) local);
                }
            } else {
                callback = null;
            }

            return callback;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = true;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                case TRANSACTION_onInvokeFinish: {
                    // Throws SecurityException when the token written by writeInterfaceToken
                    // differs, so data for another interface is rejected before any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The marker int is read first: 0 stands for a null Bundle, any other value
                    // means a Bundle follows.
                    this.onInvokeFinish((data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    break;
                }
                default: {
                    handled = super.onTransact(code, data, reply, flags);
                }
            }

            return handled;
        }

        private static class Proxy implements IAsyncInvokeMethodCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onInvokeFinish(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The code must equal the case handled in onTransact. Flags 0 makes the
                    // caller block until the receiver returns.
                    this.mRemote.transact(TRANSACTION_onInvokeFinish, data, reply, 0);
                    // An exception the receiver reported in place of writeNoException is rethrown
                    // here on the calling side.
                    reply.readException();
                } finally {
                    // Both Parcels come from a pool and go back in finally, even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void onInvokeFinish(Bundle bundle) throws RemoteException;
}
