/*
 * Makes one synchronous binder call to a vendor id service. It writes the interface token, then
 * any string arguments in the order given, and calls transact with flags 0. It rethrows an
 * exception carried in the reply, then reads a string or an int flag. Both parcels are recycled in
 * finally, even when a call throws.
 */
package app.video.ad.core.oaid.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** One call to a vendor id service's binder: the interface token, the string arguments, the reply. */
final class IdCalls {

    static String string(IBinder binder, String descriptor, int code, String... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            // Argument order must match what the service reads; with no args, only the token is
            // sent.
            for (String arg : args) {
                data.writeString(arg);
            }
            binder.transact(code, data, reply, 0);
            // Throws the remote side's exception, if the reply holds one, before any result is
            // read.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    static boolean flag(IBinder binder, String descriptor, int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            binder.transact(code, data, reply, 0);
            reply.readException();
            // Zero is false; any other int, such as 1 or -1, is true.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
