package app.video.ad.core.oaid.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of Oppo's device-id service (com.heytap.openid.IOpenID). */
public interface OppoIdInterface {

    String getOaid(String pkg, String signature, String type) throws RemoteException;

    class OppoIdProxy implements OppoIdInterface {

        public final IBinder binder;

        public OppoIdProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public String getOaid(String pkg, String signature, String type) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.heytap.openid.IOpenID");
                data.writeString(pkg);
                data.writeString(signature);
                data.writeString(type);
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
