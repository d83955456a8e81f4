// Stand-in for the Kuaishou ad SDK (SdkConfig and its Builder b_3): holds what the builder set.
package ad.helper;

public class b_2 {

    /** debug */
    public final boolean a;
    /** app id */
    public final String b;
    /** app name */
    public final String c;
    public c.o.a.j.b.b_2 d;
    public c.o.a.j.b.a_2 e;
    public c.o.a.j.b.c_2 f;
    public final boolean g;

    public b_2(b_3 builder, Object unused) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        this.g = builder.g;
    }

    public static class b_3 {
        public boolean a;
        public String b;
        public String c;
        public boolean g;
    }
}
