package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for the account app's command service. Works within one process: asInterface gives back the
 * local object behind the binder (null for a null or foreign binder).
 */
public interface CommandServiceAIDL extends IInterface {
    void registerCommandCallBack(String key, CommandCallBack callBack) throws RemoteException;

    void doCommand(String packageName, Bundle command) throws RemoteException;

    abstract class Stub extends Binder implements CommandServiceAIDL {
        static final String DESCRIPTOR = "com.evmerel.account.aidl.CommandServiceAIDL";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CommandServiceAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof CommandServiceAIDL ? (CommandServiceAIDL) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
