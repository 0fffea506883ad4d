/*
 * Defines the Binder contract for a router service with four calls: invoking a method addressed by
 * a Uri with a Bundle of input, and registering under a name one Uri, a list of Uris or a remote
 * invoke listener. Stub is the receiving side and Proxy the sending side; asInterface returns the
 * local object in the same process and a Proxy otherwise. Each Proxy method writes the descriptor
 * token and then its arguments in a fixed order, and the matching onTransact case must read them
 * back in exactly that order. invokeRouterMethod also carries two binders, which the receiving
 * side turns back into interfaces with their own asInterface.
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

import java.util.List;

public interface IRouterManager extends IInterface {
    public abstract static class Stub extends Binder implements IRouterManager {
        private static final String DESCRIPTOR = "com.tencent.bible.router.IRouterManager";
        /**
         * Proxy passes these codes to transact and onTransact switches on them.
         */
        static final int TRANSACTION_invokeRouterMethod = 1;
        static final int TRANSACTION_registeMethodRouter = 2;
        static final int TRANSACTION_registeMethodRouters = 3;
        static final int TRANSACTION_registeRouterMethodRemoteInvokeListener = 4;

        public Stub() {
            // Lets queryLocalInterface return this object, so asInterface hands same-process
            // callers the Stub itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRouterManager asInterface(IBinder binder) {
            IRouterManager manager;
            if (binder != null) {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                // A null or differently typed local interface means the binder is used through
                // Proxy.
                if ((local == null) || !(local instanceof IRouterManager)) {
                    manager = new Proxy(binder);
                } else {
                    manager = ((IRouterManager) local);
                }
            } else {
                manager = null;
            }

            return manager;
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
                case TRANSACTION_invokeRouterMethod: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order Proxy wrote them: Uri marker and Uri, Bundle
                    // marker and Bundle, then the callback and monitor binders; a null binder
                    // becomes a null interface because asInterface returns null for it.
                    Bundle result = this.invokeRouterMethod((data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null), (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null), IAsyncInvokeMethodCallback.Stub.asInterface(data.readStrongBinder()), IMethodRouterMonitor.Stub.asInterface(data.readStrongBinder()));
                    // The no-exception header must come before the result, since Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        // The flag marks the Bundle as a return value.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    break;
                }
                case TRANSACTION_registeMethodRouter: {
                    data.enforceInterface(DESCRIPTOR);
                    // The name is read before the Uri, matching the write order in
                    // Proxy.registeMethodRouter; a null name written with writeString reads back
                    // as null.
                    this.registeMethodRouter(data.readString(), (data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_registeMethodRouters: {
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArrayList rebuilds the list written by writeTypedList, creating
                    // each element with Uri.CREATOR; a null list on the sending side comes back as
                    // null.
                    this.registeMethodRouters(data.readString(), data.createTypedArrayList(Uri.CREATOR));
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_registeRouterMethodRemoteInvokeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The listener binder is wrapped back into an
                    // IRouterMethodRemoteInvokeListener, a Proxy when it came from another
                    // process.
                    this.registeRouterMethodRemoteInvokeListener(data.readString(), IRouterMethodRemoteInvokeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                }
                default: {
                    // Codes not listed here are left to Binder, whose return value becomes the
                    // result.
                    handled = super.onTransact(code, data, reply, flags);
                }
            }

            return handled;
        }

        private static class Proxy implements IRouterManager {
            /**
             * The remote binder; asBinder returns it, so passing this Proxy on sends the same
             * binder.
             */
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
            public Bundle invokeRouterMethod(Uri uri, Bundle bundle, IAsyncInvokeMethodCallback callback, IMethodRouterMonitor monitor) throws RemoteException {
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
                    // Only the binder objects travel; a null binder is allowed and is read back as
                    // null on the other side.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeStrongBinder(monitor != null ? monitor.asBinder() : null);
                    // Flags 0 make this call synchronous: the thread waits for the reply before
                    // the result is read.
                    this.mRemote.transact(TRANSACTION_invokeRouterMethod, data, reply, 0);
                    // Must come before readInt, because the receiver writes the exception header
                    // first; a reported exception is rethrown here.
                    reply.readException();
                    // The 0 or 1 marker written in onTransact decides between null and a Bundle
                    // built with Bundle.CREATOR.
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // The return expression is evaluated before this finally block, so the Bundle
                    // is fully read out of reply before it is recycled.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registeMethodRouter(String name, Uri uri) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    if (uri != null) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_registeMethodRouter, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registeMethodRouters(String name, List<Uri> uris) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    // writeTypedList writes a count and then each Uri behind its own marker; a
                    // null list is sent as a count of -1.
                    data.writeTypedList(uris);
                    this.mRemote.transact(TRANSACTION_registeMethodRouters, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registeRouterMethodRemoteInvokeListener(String name, IRouterMethodRemoteInvokeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    // The listener's binder is sent, not a copy of the object; a null listener is
                    // sent as a null binder.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_registeRouterMethodRemoteInvokeListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    Bundle invokeRouterMethod(Uri uri, Bundle bundle, IAsyncInvokeMethodCallback callback, IMethodRouterMonitor monitor) throws RemoteException;

    void registeMethodRouter(String name, Uri uri) throws RemoteException;

    void registeMethodRouters(String name, List<Uri> uris) throws RemoteException;

    void registeRouterMethodRemoteInvokeListener(String name, IRouterMethodRemoteInvokeListener listener) throws RemoteException;
}
