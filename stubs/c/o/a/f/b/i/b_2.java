// Stand-in for the Kuaishou ad SDK (an ad's APK download helper): holds the ad info whose status
// and file it reads; a() leaves them as they are.
package c.o.a.f.b.i;

public class b_2 {

    public c.o.a.f.f.a.a_2 c_4;

    public b_2(c.o.a.f.f.a.a_2 adInfo) {
        this.c_4 = adInfo;
    }

    public void a() {
    }
}
