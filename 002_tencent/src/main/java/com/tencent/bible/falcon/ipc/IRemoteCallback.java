/*
 * Defines a one-method binder callback through which a result Bundle is handed back across
 * processes. Proxy writes the interface token, a presence flag and the Bundle under transaction
 * code 1. Stub.onTransact checks the token, rebuilds the Bundle or null, and calls onResult on the
 * implementing subclass.
 */
package com.tencent.bible.falcon.ipc;

public interface IRemoteCallback extends android.os.IInterface {
    public abstract static class Stub extends android.os.Binder implements com.tencent.bible.falcon.ipc.IRemoteCallback {
        private static class Proxy implements com.tencent.bible.falcon.ipc.IRemoteCallback {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                super();
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return this.remote;
            }

            /**
             * Flags 0 makes the call block until the receiving side's onResult returns, and
             * readException rethrows any exception that side reports.
             */
            public void onResult(android.os.Bundle result) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.bible.falcon.ipc.IRemoteCallback");
                    // Writes 1 and then the Bundle, or just 0 for null, so the receiver knows
                    // whether to read a Bundle.
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The parcels go back to the pool whether or not transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            super();
            // Registering the descriptor lets asInterface return this object directly within the
            // same process.
            attachInterface(this, "com.tencent.bible.falcon.ipc.IRemoteCallback");
        }

        /**
         * Same choice as IFalconService.Stub.asInterface: the local object in-process, Proxy
         * across processes, null for a null binder.
         */
        public static com.tencent.bible.falcon.ipc.IRemoteCallback asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface iin = binder.queryLocalInterface("com.tencent.bible.falcon.ipc.IRemoteCallback");
            if (iin == null || !(iin instanceof com.tencent.bible.falcon.ipc.IRemoteCallback)) {
                return new Proxy(binder);
            }
            return (com.tencent.bible.falcon.ipc.IRemoteCallback) iin;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.tencent.bible.falcon.ipc.IRemoteCallback");
                    // Reads the flag first and reads a Bundle only when the flag is non-zero, so
                    // onResult may receive null.
                    onResult(data.readInt() != 0 ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case android.os.IBinder.INTERFACE_TRANSACTION:
                    // Replies to descriptor queries with the string used for the token checks.
                    reply.writeString("com.tencent.bible.falcon.ipc.IRemoteCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onResult(android.os.Bundle bundle) throws android.os.RemoteException;
}
