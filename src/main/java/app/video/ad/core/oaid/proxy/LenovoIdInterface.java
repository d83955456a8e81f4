/*
 * Reads the Lenovo device id over a binder the caller has already bound. It makes one IdCalls
 * transaction under DESCRIPTOR.
 */
package app.video.ad.core.oaid.proxy;

import android.os.IBinder;
import android.os.RemoteException;

/** Client of the Lenovo device id service. */
public interface LenovoIdInterface {

    String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";

    class LenovoIdProxy {
        private final IBinder binder;

        public LenovoIdProxy(IBinder binder) {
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
