/*
 * Reads the Huawei open device id and its tracking-limit flag over a binder that is already bound.
 * Each proxy method makes one IdCalls transaction under DESCRIPTOR.
 */
package app.video.ad.core.oaid.proxy;

import android.os.IBinder;
import android.os.RemoteException;

/** Client of the Huawei open device id service. */
public interface HuaweiIdInterface {

    String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    class HuaweiIdProxy {
        private final IBinder binder;

        public HuaweiIdProxy(IBinder binder) {
            this.binder = binder;
        }

        public String getOaid() throws RemoteException {
            // Sends code 1 with no arguments and reads a string from the reply.
            return IdCalls.string(binder, DESCRIPTOR, 1);
        }

        /**
         * Sends code 2 and reads an int from the reply; any nonzero value becomes true.
         */
        public boolean isOaidTrackLimited() throws RemoteException {
            return IdCalls.flag(binder, DESCRIPTOR, 2);
        }
    }
}
