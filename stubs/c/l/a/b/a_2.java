// Stands in for FlycoTabLayout's OnTabSelectListener (shrunk c.l.a.b.a_2, not served): the type of
// SlidingTabLayout.R_2. The code calls none of its methods.
package c.l.a.b;

public interface a_2 {
}
