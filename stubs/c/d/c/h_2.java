// Stands in for the Baidu location SDK's LocationClientOption (shrunk c.d.c.h_2): the fields that
// LocationHelper sets. The stand-in client reads none of them.
package c.d.c;

public class h_2 {

    /** openGps and the boolean switches. */
    public boolean c, h, m, l, j;
    /** priority, scan span (ms) and cache timeout (ms). */
    public int g, d, A;
    /** coordinate type ("gcj02", "bd09", "bd09ll"). */
    public String a;
    public b_2 v;

    /** LocationMode. */
    public enum b_2 {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }
}
