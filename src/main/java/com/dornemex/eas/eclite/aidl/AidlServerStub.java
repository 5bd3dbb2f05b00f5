package com.dornemex.eas.eclite.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface AidlServerService offers to apps that bind to it: who is signed in here. The
 * binder side (AidlInterface) and the caller's side (Proxy), as an AIDL file would give them.
 */
public class AidlServerStub {

    public static final String DESCRIPTOR = "com.dornemex.eas.eclite.aidl.AidlServerStub";

    static final int TRANSACTION_GET_USER_INFO = IBinder.FIRST_CALL_TRANSACTION;

    /** What the service answers. */
    public interface AidlServer extends IInterface {
        /** The signed-in user as JSON (id, name), or "{}" when nobody is signed in. */
        String getUserInfo() throws RemoteException;
    }

    /** The service's side: reads the calls from the binder and answers them. */
    public abstract static class AidlInterface extends Binder implements AidlServer {

        protected AidlInterface() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_GET_USER_INFO) {
                data.enforceInterface(DESCRIPTOR);
                String info = getUserInfo();
                reply.writeNoException();
                reply.writeString(info);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    /** The caller's handle on the binder it got from bindService. */
    public static AidlServer asInterface(IBinder binder) {
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof AidlServer) {
            return (AidlServer) local;
        }
        return new Proxy(binder);
    }

    static class Proxy implements AidlServer {

        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getUserInfo() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_GET_USER_INFO, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
