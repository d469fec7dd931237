package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for the OAuth service's answers. Works within one process: asInterface gives back the
 * local object behind the binder (null for a null or foreign binder).
 */
public interface IOauthCallBack extends IInterface {
    void onCancel(int requestCode, Bundle data) throws RemoteException;

    void onResult(int requestCode, Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements IOauthCallBack {
        static final String DESCRIPTOR = "com.evmerel.account.aidl.IOauthCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOauthCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IOauthCallBack ? (IOauthCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
