package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.MotionEvent;

/**
 * Binder interface for the account app's one-key login button service. Works within one process: asInterface gives back the
 * local object behind the binder (null for a null or foreign binder).
 */
public interface IRemoteEventServiceAIDL extends IInterface {
    void registerCallBack(IVivoLoginButtonCallBack callBack, String index) throws RemoteException;

    void unRegisterCallBack(IVivoLoginButtonCallBack callBack, String index) throws RemoteException;

    void sendMotionEvent(String key, String index, MotionEvent[] events, String callStack) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteEventServiceAIDL {
        static final String DESCRIPTOR = "com.evmerel.account.aidl.IRemoteEventServiceAIDL";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteEventServiceAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRemoteEventServiceAIDL ? (IRemoteEventServiceAIDL) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
