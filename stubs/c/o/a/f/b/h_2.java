// Stand-in for the Kuaishou ad SDK (starting an ad's app download): downloads nothing; keeps the
// ad info it was given.
package c.o.a.f.b;

import android.content.Context;

public class h_2 {

    /** The ad info of the last download started. */
    public static c.o.a.f.f.a.a_2 started;

    public static void a(Context context, c.o.a.f.f.a.a_2 adInfo) {
        started = adInfo;
    }
}
