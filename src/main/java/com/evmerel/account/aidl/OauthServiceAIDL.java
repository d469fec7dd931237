package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for the account app's OAuth service. Works within one process: asInterface gives back the
 * local object behind the binder (null for a null or foreign binder).
 */
public interface OauthServiceAIDL extends IInterface {
    void remove(String index) throws RemoteException;

    void startOauth(Bundle params, IOauthCallBack callBack) throws RemoteException;

    abstract class Stub extends Binder implements OauthServiceAIDL {
        static final String DESCRIPTOR = "com.evmerel.account.aidl.OauthServiceAIDL";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OauthServiceAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof OauthServiceAIDL ? (OauthServiceAIDL) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
