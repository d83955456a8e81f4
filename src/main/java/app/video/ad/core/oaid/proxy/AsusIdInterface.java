/*
 * Reads the ASUS id over a binder the caller has already bound. The proxy makes a single IdCalls
 * transaction and returns the reply's string.
 */
package app.video.ad.core.oaid.proxy;

import android.os.IBinder;
import android.os.RemoteException;

/** Client of the ASUS device id service. */
public interface AsusIdInterface {

    /**
     * Written as the interface token at the head of each call's data parcel.
     */
    String DESCRIPTOR = "com.asus.msa.SupplementaryDID.IDidAidlInterface";

    class AsusIdProxy {
        private final IBinder binder;

        public AsusIdProxy(IBinder binder) {
            this.binder = binder;
        }

        /**
         * Sends transaction code 3 with no arguments.
         */
        public String getOaid() throws RemoteException {
            return IdCalls.string(binder, DESCRIPTOR, 3);
        }
    }
}
