package app.video.ad.core.oaid.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of Asus's device-id service (com.asus.msa.SupplementaryDID.IDidAidlInterface). */
public interface AsusIdInterface {

    String getOaid() throws RemoteException;

    class AsusIdProxy implements AsusIdInterface {

        public final IBinder binder;

        public AsusIdProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public String getOaid() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                binder.transact(3, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
