package app.video.ad.core.oaid.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of Lenovo's device-id service (com.zui.deviceidservice.IDeviceidInterface). */
public interface LenovoIdInterface {

    String getOaid() throws RemoteException;

    class LenovoIdProxy implements LenovoIdInterface {

        public final IBinder binder;

        public LenovoIdProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public String getOaid() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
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
