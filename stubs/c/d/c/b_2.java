// Stands in for the Baidu location SDK's BDAbstractLocationListener (shrunk c.d.c.b_2).
package c.d.c;

public abstract class b_2 {

    /** onReceiveLocation: a fix, or a failure (latitude Double.MIN_VALUE) with its code. */
    public abstract void a(c_2 location);
}
