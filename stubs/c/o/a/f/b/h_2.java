// Stand-in for the Kuaishou ad SDK (starting an ad's app download): downloads nothing.
package c.o.a.f.b;

import android.content.Context;

public class h_2 {

    public static void a(Context context, c.o.a.f.f.a.a_2 adInfo) {
    }
}
