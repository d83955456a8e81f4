package app.video.ad.core.oaid.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of Samsung's device-id service (com.samsung.android.deviceidservice.IDeviceIdService). */
public interface SamsungIdInterface {

    String getOaid() throws RemoteException;

    class SamsungIdProxy implements SamsungIdInterface {

        public final IBinder binder;

        public SamsungIdProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public String getOaid() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
