package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for the command service's answer to a command. Works within one process: asInterface gives back the
 * local object behind the binder (null for a null or foreign binder).
 */
public interface CommandCallBack extends IInterface {
    void onResult(String packageName, Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements CommandCallBack {
        static final String DESCRIPTOR = "com.evmerel.account.aidl.CommandCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CommandCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof CommandCallBack ? (CommandCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
