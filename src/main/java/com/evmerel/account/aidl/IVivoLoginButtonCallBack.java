package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for the one-key login button service's answers. Works within one process: asInterface gives back the
 * local object behind the binder (null for a null or foreign binder).
 */
public interface IVivoLoginButtonCallBack extends IInterface {
    void onPublicKeyResult(String publicKey) throws RemoteException;

    void onResult(int type, Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements IVivoLoginButtonCallBack {
        static final String DESCRIPTOR = "com.evmerel.account.aidl.IVivoLoginButtonCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVivoLoginButtonCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IVivoLoginButtonCallBack ? (IVivoLoginButtonCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
