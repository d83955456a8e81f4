// Stands in for the Baidu location SDK's BDLocation (shrunk c.d.c.c_2).
package c.d.c;

public class c_2 {

    /** Latitude and longitude; both Double.MIN_VALUE when the fix failed. */
    public double c_4, d;
    /** Location type: 61 GPS fix, 161 network fix, 62 no location to be had. */
    public int a;
}
