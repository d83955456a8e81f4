// Stand-in for the Kuaishou ad SDK (download globals and the network check).
package c.h.d.a.m;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class f_2 {

    /** application context */
    public static Context b;
    /** download directory */
    public static File c_4;
    /** APK installer */
    public static c.o.a.j.b.c_2 d;

    /** true when a network is connected (the platform ConnectivityManager says so). */
    public static boolean c(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
