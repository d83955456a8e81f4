package app.video.ad.core.oaid.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A binding to a vendor's device-id service: OaidFetcher binds with connection and takes the
 * service's binder from queue.
 */
public class IdServiceHelper {

    public final Context context;
    public final BlockingQueue<IBinder> queue = new LinkedBlockingQueue<>();
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            queue.offer(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public IdServiceHelper(Context context) {
        this.context = context;
    }
}
