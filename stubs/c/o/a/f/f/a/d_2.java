// Stand-in for the Kuaishou ad SDK (an ad's two flags): a(flags) gives the flags set, or none.
package c.o.a.f.f.a;

public class d_2 {

    public int a;
    public int b;

    public static d_2 a(d_2 flags) {
        return flags != null ? flags : new d_2();
    }
}
