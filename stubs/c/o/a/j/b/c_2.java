// Stand-in for the Kuaishou ad SDK (the APK installer: a type only).
package c.o.a.j.b;

public interface c_2 {
}
