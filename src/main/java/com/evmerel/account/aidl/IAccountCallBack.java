package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for account events from the account service. Works within one process: asInterface gives back the
 * local object behind the binder (null for a null or foreign binder).
 */
public interface IAccountCallBack extends IInterface {
    void onAccountTrustVerifyResult(int stat, String msg, String extra, String fromPackage) throws RemoteException;

    void onAccountVerifyResult(int stat, String msg, String fromPackage) throws RemoteException;

    void onAccountsChange(int stat, String msg, String accounts) throws RemoteException;

    void onAccountInfoResult(String key, String value, String fromPackage, boolean ok) throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallBack {
        static final String DESCRIPTOR = "com.evmerel.account.aidl.IAccountCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAccountCallBack ? (IAccountCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
