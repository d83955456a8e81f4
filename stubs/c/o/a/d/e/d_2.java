// Stand-in for the Kuaishou ad SDK (a report's event info a_2: the reported type).
package c.o.a.d.e;

public class d_2 {

    public static class a_2 {
        public int a;
    }
}
