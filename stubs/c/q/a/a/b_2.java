// Stands in for the walle payload reader's Pair (shrunk c.q.a.a.b_2, not served).
package c.q.a.a;

public class b_2<A, B> {

    /** The first value. The code reads only this one. */
    public final A a;

    public b_2(A first, B second) {
        this.a = first;
    }
}
