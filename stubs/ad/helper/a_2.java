// Stand-in for the Kuaishou ad SDK (its global state, as AdHelper names it): the same class as
// c.o.a.a_2, so a_2.c() and a_2.g read what the SDK init set there.
package ad.helper;

public class a_2 extends c.o.a.a_2 {
}
