// Stand-in for the Kuaishou ad SDK (the download handler initDownloader returns): holds its switch.
package c.o.a.f.b.k;

public class a_2 implements c.o.a.j.b.a_2 {

    public final boolean a;

    public a_2(boolean enabled) {
        this.a = enabled;
    }
}
