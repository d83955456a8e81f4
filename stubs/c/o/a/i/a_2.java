// Stand-in for the Kuaishou ad SDK (the video cache key): the key is the URL itself.
package c.o.a.i;

public class a_2 {

    public static String a(String url) {
        return url;
    }
}
