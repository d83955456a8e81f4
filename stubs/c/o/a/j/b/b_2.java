// Stand-in for the Kuaishou ad SDK (the provider the init keeps: a type only).
package c.o.a.j.b;

public interface b_2 {
}
