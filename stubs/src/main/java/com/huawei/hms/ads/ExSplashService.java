package com.huawei.hms.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/* Stand-in for the Huawei ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public interface ExSplashService extends IInterface {

    void enableUserInfo(boolean enable) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ExSplashService {
        /** No HMS service here: a binder is never turned into the service. */
        public static ExSplashService asInterface(IBinder binder) {
            return null;
        }
    }
}
