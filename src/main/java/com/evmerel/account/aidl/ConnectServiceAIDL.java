package com.evmerel.account.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for the account app's account service. Works within one process: asInterface gives back the
 * local object behind the binder (null for a null or foreign binder).
 */
public interface ConnectServiceAIDL extends IInterface {
    void updateIntent(Intent intent) throws RemoteException;

    void registerCallBack(String packageName, String signKey, IAccountCallBack callBack) throws RemoteException;

    abstract class Stub extends Binder implements ConnectServiceAIDL {
        static final String DESCRIPTOR = "com.evmerel.account.aidl.ConnectServiceAIDL";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ConnectServiceAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ConnectServiceAIDL ? (ConnectServiceAIDL) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
