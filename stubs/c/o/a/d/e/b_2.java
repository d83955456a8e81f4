// Stand-in for the Kuaishou ad SDK (the batch-report thread the init starts once).
package c.o.a.d.e;

import android.os.HandlerThread;

public class b_2 {

    public static HandlerThread a;
    /** started */
    public static boolean b;
}
