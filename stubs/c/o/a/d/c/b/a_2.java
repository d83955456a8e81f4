// Stand-in for the Kuaishou ad SDK (the holder AdHelper.createInstance checks; nothing sets it).
package c.o.a.d.c.b;

public class a_2 {

    public static Object c_4;
}
