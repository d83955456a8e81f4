/*
 * Reads the Samsung device id over a binder the caller has already bound. It makes one IdCalls
 * transaction under DESCRIPTOR.
 */
package app.video.ad.core.oaid.proxy;

import android.os.IBinder;
import android.os.RemoteException;

/** Client of the Samsung device id service. */
public interface SamsungIdInterface {

    String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";

    class SamsungIdProxy {
        private final IBinder binder;

        public SamsungIdProxy(IBinder binder) {
            this.binder = binder;
        }

        /**
         * Sends code 1 with no arguments and returns the reply's string.
         */
        public String getOaid() throws RemoteException {
            return IdCalls.string(binder, DESCRIPTOR, 1);
        }
    }
}
