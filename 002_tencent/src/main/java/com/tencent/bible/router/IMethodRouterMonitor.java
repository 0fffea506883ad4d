package com.tencent.bible.router;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder monitor of router method calls: told before a call (true vetoes it), after it, and when
 * no route matched.
 */
public interface IMethodRouterMonitor extends IInterface {
    public abstract static class Stub extends Binder implements IMethodRouterMonitor {
        private static final String DESCRIPTOR = "com.tencent.bible.router.IMethodRouterMonitor";
        static final int TRANSACTION_notFound = 1;
        static final int TRANSACTION_beforeInvoke = 2;
        static final int TRANSACTION_afterInvoke = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMethodRouterMonitor asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMethodRouterMonitor) {
                return (IMethodRouterMonitor) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_notFound:
                case TRANSACTION_beforeInvoke:
                case TRANSACTION_afterInvoke: {
                    data.enforceInterface(DESCRIPTOR);
                    Uri uri = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
                    Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    if (code == TRANSACTION_notFound) {
                        this.notFound(uri, params);
                        reply.writeNoException();
                    } else if (code == TRANSACTION_beforeInvoke) {
                        boolean veto = this.beforeInvoke(uri, params);
                        reply.writeNoException();
                        reply.writeInt(veto ? 1 : 0);
                    } else {
                        this.afterInvoke(uri, params);
                        reply.writeNoException();
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMethodRouterMonitor {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            private Parcel call(int code, Uri uri, Bundle params) throws RemoteException {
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
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notFound(Uri uri, Bundle params) throws RemoteException {
                call(TRANSACTION_notFound, uri, params).recycle();
            }

            @Override
            public boolean beforeInvoke(Uri uri, Bundle params) throws RemoteException {
                Parcel reply = call(TRANSACTION_beforeInvoke, uri, params);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void afterInvoke(Uri uri, Bundle params) throws RemoteException {
                call(TRANSACTION_afterInvoke, uri, params).recycle();
            }
        }
    }

    void notFound(Uri uri, Bundle params) throws RemoteException;

    boolean beforeInvoke(Uri uri, Bundle params) throws RemoteException;

    void afterInvoke(Uri uri, Bundle params) throws RemoteException;
}
