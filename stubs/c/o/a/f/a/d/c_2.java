// Stand-in for the Kuaishou ad SDK (caching one video): caches nothing and says so.
package c.o.a.f.a.d;

public class c_2 {

    public static boolean a(c.o.a.f.a.c.a_2 cache, String url, String key) {
        return false;
    }
}
