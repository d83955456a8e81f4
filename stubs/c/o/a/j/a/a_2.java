// Stand-in for the Kuaishou ad SDK (KsLoadManager, the type c.o.a.a_2.a() returns; app.device.info.c_2 implements it).
package c.o.a.j.a;

public interface a_2 {
}
