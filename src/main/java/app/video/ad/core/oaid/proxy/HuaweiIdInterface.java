package app.video.ad.core.oaid.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of Huawei's device-id service (com.uodis.opendevice.aidl.OpenDeviceIdentifierService). */
public interface HuaweiIdInterface {

    String getOaid() throws RemoteException;

    boolean isOaidTrackLimited() throws RemoteException;

    class HuaweiIdProxy implements HuaweiIdInterface {

        public final IBinder binder;

        public HuaweiIdProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public String getOaid() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isOaidTrackLimited() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                binder.transact(2, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
