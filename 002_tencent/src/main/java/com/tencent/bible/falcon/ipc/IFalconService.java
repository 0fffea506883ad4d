/*
 * Defines the binder contract between a client and the remote service. On the client side, Proxy
 * turns each call into a Parcel holding the interface token and the arguments, sends it with a
 * fixed transaction code, and reads back an exception marker and the result. On the service side,
 * Stub.onTransact checks the token, reads the arguments in the same order, calls the abstract
 * method that a concrete Stub subclass supplies, and writes the marker and the result. asInterface
 * chooses between the local object and a Proxy.
 */
package com.tencent.bible.falcon.ipc;

/**
 * Binder interface for the remote service. Proxy and onTransact must agree on the transaction
 * codes (1 isReady, 2 execute, 3 send, 4 run, 5 getStatus, 6 getSessionId) and on the argument
 * order within each.
 */
public interface IFalconService extends android.os.IInterface {
    /**
     * A service extends Stub and implements the six abstract methods; the constructor registers it
     * under the descriptor string so that in-process lookups find it directly.
     */
    public abstract static class Stub extends android.os.Binder implements com.tencent.bible.falcon.ipc.IFalconService {
        private static class Proxy implements com.tencent.bible.falcon.ipc.IFalconService {
            /**
             * Binder of the remote Stub; every call goes through its transact.
             */
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                super();
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return this.remote;
            }

            public void send(java.lang.String key, java.lang.String value) throws android.os.RemoteException {
                // Both parcels come from the pool and are handed back in finally, even when
                // transact or readException throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    // The receiving onTransact calls enforceInterface with the same string and
                    // throws if it differs, so the descriptor must match on both sides.
                    data.writeInterfaceToken("com.tencent.bible.falcon.ipc.IFalconService");
                    data.writeString(key);
                    data.writeString(value);
                    // Flags 0 makes this a blocking two-way call: the caller waits until the
                    // service's onTransact has returned.
                    this.remote.transact(3, data, reply, 0);
                    // send returns nothing, but the reply is still read so that an exception
                    // reported by the service is rethrown here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int execute(int command, android.os.Bundle data, com.tencent.bible.falcon.ipc.IRemoteCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.bible.falcon.ipc.IFalconService");
                    _data.writeInt(command);
                    // A leading 1 or 0 tells the receiver whether a Bundle follows, since a null
                    // Bundle cannot be written itself.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The callback goes across as its binder, or as null; the service rebuilds it
                    // with IRemoteCallback.Stub.asInterface.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // The result int is read only after readException, matching the order in which
                    // the service side calls writeNoException and writeInt.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isReady() throws android.os.RemoteException {
                // Starts as true, so any reply int other than 0 counts as ready.
                boolean _result = true;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.bible.falcon.ipc.IFalconService");
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() == 0) {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Uses the same presence-flag encoding as execute, but without a callback.
             */
            public int run(android.os.Bundle data) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.bible.falcon.ipc.IFalconService");
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getStatus() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.bible.falcon.ipc.IFalconService");
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public java.lang.String getSessionId() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.bible.falcon.ipc.IFalconService");
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    // Returns null when the service wrote a null string.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            super();
            // Makes queryLocalInterface on this binder return this object, which asInterface
            // relies on to skip the Proxy in-process.
            attachInterface(this, "com.tencent.bible.falcon.ipc.IFalconService");
        }

        /**
         * Returns the local object when the binder lives in this process, so calls skip
         * marshalling. Otherwise the binder is wrapped in Proxy. A null binder gives null.
         */
        public static com.tencent.bible.falcon.ipc.IFalconService asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface iin = binder.queryLocalInterface("com.tencent.bible.falcon.ipc.IFalconService");
            if (iin == null || !(iin instanceof com.tencent.bible.falcon.ipc.IFalconService)) {
                return new Proxy(binder);
            }
            return (com.tencent.bible.falcon.ipc.IFalconService) iin;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Runs in the service process for each incoming call. Every case calls writeNoException
         * before writing any result, because Proxy calls readException before it reads the result.
         */
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Shared by cases 2 and 4, and left null when the presence flag is 0.
            android.os.Bundle _arg1 = null;
            switch (code) {
                case 1:
                    data.enforceInterface("com.tencent.bible.falcon.ipc.IFalconService");
                    boolean _result = isReady();
                    reply.writeNoException();
                    // The boolean goes back as an int, which Proxy.isReady turns back into a
                    // boolean by testing against 0.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface("com.tencent.bible.falcon.ipc.IFalconService");
                    // Must mirror Proxy.execute: command, presence flag, optional Bundle, then
                    // callback binder.
                    int _arg0 = data.readInt();
                    // Flag 0 means the caller passed null, so args reach execute as null.
                    if (data.readInt() != 0) {
                        _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
                    }
                    // A null binder gives a null callback; a binder from another process is
                    // wrapped in a Proxy.
                    int _result2 = execute(_arg0, _arg1, com.tencent.bible.falcon.ipc.IRemoteCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case 3:
                    data.enforceInterface("com.tencent.bible.falcon.ipc.IFalconService");
                    // Java evaluates arguments left to right, so the first readString becomes key,
                    // matching the write order.
                    send(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.tencent.bible.falcon.ipc.IFalconService");
                    if (data.readInt() != 0) {
                        _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
                    }
                    // Same flag rule as case 2: run receives null when no Bundle was sent.
                    int _result3 = run(_arg1);
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    return true;
                case 5:
                    data.enforceInterface("com.tencent.bible.falcon.ipc.IFalconService");
                    int _result4 = getStatus();
                    reply.writeNoException();
                    reply.writeInt(_result4);
                    return true;
                case 6:
                    data.enforceInterface("com.tencent.bible.falcon.ipc.IFalconService");
                    java.lang.String _result5 = getSessionId();
                    reply.writeNoException();
                    reply.writeString(_result5);
                    return true;
                // Answers descriptor queries with the same string the token checks use.
                case android.os.IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.tencent.bible.falcon.ipc.IFalconService");
                    return true;
                default:
                    // Any other code is left to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * callback may be null when the caller passes none.
     */
    int execute(int command, android.os.Bundle args, com.tencent.bible.falcon.ipc.IRemoteCallback callback) throws android.os.RemoteException;

    java.lang.String getSessionId() throws android.os.RemoteException;

    int getStatus() throws android.os.RemoteException;

    boolean isReady() throws android.os.RemoteException;

    /**
     * bundle arrives as null when the caller passed null.
     */
    int run(android.os.Bundle bundle) throws android.os.RemoteException;

    void send(java.lang.String key, java.lang.String value) throws android.os.RemoteException;
}
