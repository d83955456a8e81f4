// Stand-in for the Kuaishou ad SDK (KsAdSDK's global state): the fields the init sets, the load
// manager and the context.
package c.o.a;

import android.content.Context;

public class a_2 {

    /** init done */
    public static boolean a;
    /** debug */
    public static boolean b;
    /** app id */
    public static String c_4;
    /** app name */
    public static String d;
    public static Context e;
    public static c.o.a.j.b.b_2 f;
    public static c.o.a.j.b.c_2 g;
    public static c.o.a.j.b.a_2 h;

    private static final app.device.info.c_2 LOAD_MANAGER = new app.device.info.c_2();

    /** The load manager. */
    public static c.o.a.j.a.a_2 a() {
        return LOAD_MANAGER;
    }

    /** The application context set at init, or null before it. */
    public static Context c() {
        return e;
    }
}
