// Stand-in for the Kuaishou ad SDK (the download handler initDownloader returns: a type only).
package c.o.a.j.b;

public interface a_2 {
}
