package com.lorrenia.mgps.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The interface MAIDLService hands its clients, in the form the aidl tool generates. Its
 * clients call no method on it yet.
 */
public interface AidlContract extends IInterface {

    abstract class Stub extends Binder implements AidlContract {
        private static final String DESCRIPTOR = "com.lorrenia.mgps.aidl.AidlContract";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the service lives in this process, else a proxy. */
        public static AidlContract asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AidlContract) {
                return (AidlContract) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements AidlContract {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
