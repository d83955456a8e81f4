// Stand-in for the Kuaishou ad SDK (KsScene): the position id and the number of ads asked for.
package c.o.a.n.a;

public class a_2 {

    /** position id */
    public final long a;
    /** ad count */
    public int b;

    public a_2(long posId) {
        this.a = posId;
    }
}
