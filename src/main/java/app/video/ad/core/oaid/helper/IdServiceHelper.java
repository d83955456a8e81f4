package app.video.ad.core.oaid.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A vendor id service binding: once bound, the connection hands the service's binder to queue,
 * where OaidFetcher takes it.
 */
public class IdServiceHelper {

    public final Context context;
    public final BlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);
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
