// Stand-in for the Kuaishou ad SDK (its file logger): keeps the switch and the directory it is
// given and writes nothing.
package c.o.a.d.b;

import android.content.Context;

import java.io.File;
import java.util.List;

public class a_2 {

    /** file logging on */
    public static boolean g;
    /** text put in each line's prefix */
    public static String e = "";
    public static File dir;

    public static void a(Context context, boolean enabled, File logDir) {
        g = enabled;
        dir = logDir;
    }

    public static void a(String tag, String text) {
    }

    public static void a(List<String> lines) {
    }
}
