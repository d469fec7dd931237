package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.evmerel.account.oauth.OauthResult;

/**
 * Binder interface for the authorize page's progress and result. Works within one process: asInterface gives back the
 * local object behind the binder (null for a null or foreign binder).
 */
public interface WebviewOauthResponse extends IInterface {
    void onStartLoading() throws RemoteException;

    void onEndLoading() throws RemoteException;

    void onResult(OauthResult result) throws RemoteException;

    abstract class Stub extends Binder implements WebviewOauthResponse {
        static final String DESCRIPTOR = "com.evmerel.account.aidl.WebviewOauthResponse";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static WebviewOauthResponse asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof WebviewOauthResponse ? (WebviewOauthResponse) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
