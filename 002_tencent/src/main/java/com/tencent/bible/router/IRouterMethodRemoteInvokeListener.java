/*
 * Defines a Binder callback with one call, onRouterMethodRemoteInvoke, which takes the same four
 * arguments as IRouterManager.invokeRouterMethod and returns an optional Bundle.
 * IRouterManager.registeRouterMethodRemoteInvokeListener sends an object of this type across by
 * its binder. Stub receives the call and Proxy sends it; asInterface returns the local Stub when
 * one is attached in this process and a Proxy around the binder otherwise. Request and reply use
 * the same Parcel layout as invokeRouterMethod, so both sides must handle Uri, Bundle, callback
 * binder and monitor binder in that order.
 */
package com.tencent.bible.router;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IRouterMethodRemoteInvokeListener extends IInterface {
    public abstract static class Stub extends Binder implements IRouterMethodRemoteInvokeListener {
        private static final String DESCRIPTOR = "com.tencent.bible.router.IRouterMethodRemoteInvokeListener";
        static final int TRANSACTION_onRouterMethodRemoteInvoke = 1;

        public Stub() {
            // Lets queryLocalInterface return this object, so same-process callers call it without
            // a Parcel.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRouterMethodRemoteInvokeListener asInterface(IBinder binder) {
            IRouterMethodRemoteInvokeListener listener;
            if (binder != null) {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                if ((local == null) || !(local instanceof IRouterMethodRemoteInvokeListener)) {
                    listener = new Proxy(binder);
                } else {
                    listener = ((IRouterMethodRemoteInvokeListener) local);
                }
            } else {
                listener = null;
            }

            return listener;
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
                case TRANSACTION_onRouterMethodRemoteInvoke: {
                    data.enforceInterface(DESCRIPTOR);
                    // Each marker decides null for its value: markers 0 then 1 give a null Uri
                    // followed by a Bundle read from the next bytes, and the two binders come
                    // after.
                    Bundle result = this.onRouterMethodRemoteInvoke((data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null), (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null), IAsyncInvokeMethodCallback.Stub.asInterface(data.readStrongBinder()), IMethodRouterMonitor.Stub.asInterface(data.readStrongBinder()));
                    // Written before the result so that Proxy's readException finds it first.
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        // The result is prefixed by 1, or replaced by a single 0 when null.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    break;
                }
                default: {
                    // Codes not listed here fall back to Binder's own handling.
                    handled = super.onTransact(code, data, reply, flags);
                }
            }

            return handled;
        }

        private static class Proxy implements IRouterMethodRemoteInvokeListener {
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
            public Bundle onRouterMethodRemoteInvoke(Uri uri, Bundle bundle, IAsyncInvokeMethodCallback callback, IMethodRouterMonitor monitor) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (uri != null) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null callback or monitor is sent as a null binder and comes back null from
                    // asInterface.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeStrongBinder(monitor != null ? monitor.asBinder() : null);
                    // Flags 0 block this thread until the listener returns; its Bundle result is
                    // then read from reply.
                    this.mRemote.transact(TRANSACTION_onRouterMethodRemoteInvoke, data, reply, 0);
                    reply.readException();
                    // This expression is evaluated before finally recycles reply, so the Bundle is
                    // read out first.
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    Bundle onRouterMethodRemoteInvoke(Uri uri, Bundle bundle, IAsyncInvokeMethodCallback callback, IMethodRouterMonitor monitor) throws RemoteException;
}
