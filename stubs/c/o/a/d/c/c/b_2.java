// Stand-in for the Kuaishou ad SDK (a provider AdHelper.createInstance makes: a type only).
package c.o.a.d.c.c;

public class b_2 implements c.o.a.j.b.b_2 {
}
