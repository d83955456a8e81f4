// Stand-in for the Kuaishou ad SDK (the video cache manager): holds the disk cache the init opens;
// no video is cached, so a(url) finds no file.
package c.o.a.f.a.d;

import java.io.File;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public c.o.a.f.a.c.a_2 a;

    public static a_2 b() {
        return INSTANCE;
    }

    /** true while no disk cache is open */
    public boolean a() {
        return a == null;
    }

    public File a(String url) {
        return null;
    }
}
