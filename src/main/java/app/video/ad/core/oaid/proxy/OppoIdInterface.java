/*
 * Reads the OPPO open id over a binder that is already bound. It passes the caller's package name,
 * signature and type as string arguments.
 */
package app.video.ad.core.oaid.proxy;

import android.os.IBinder;
import android.os.RemoteException;

/** Client of the OPPO open id service. */
public interface OppoIdInterface {

    String DESCRIPTOR = "com.heytap.openid.IOpenID";

    class OppoIdProxy {
        private final IBinder binder;

        public OppoIdProxy(IBinder binder) {
            this.binder = binder;
        }

        /**
         * Sends code 1 with the three strings in this order; OppoIdHelper.getSignature yields a
         * signature, or "" if it cannot be read.
         */
        public String getOaid(String packageName, String signature, String type) throws RemoteException {
            return IdCalls.string(binder, DESCRIPTOR, 1, packageName, signature, type);
        }
    }
}
