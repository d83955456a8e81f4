// Stands in for FlycoTabLayout's SlidingTabLayout (not served): only the fields that the library's
// tab click listener c.l.a.a_2 reads.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SlidingTabLayout extends HorizontalScrollView {

    /** The tabs container: each tab is a child; its index is the ViewPager page it opens. */
    public final LinearLayout d;
    /** The ViewPager that the tabs switch. */
    public ViewPager b;
    /** Snap on tab click: the page changes without the animation. */
    public boolean O;
    /** The tab select listener. */
    public c.l.a.b.a_2 R_2;

    public SlidingTabLayout(Context context) {
        super(context);
        d = new LinearLayout(context);
        addView(d);
    }
}
