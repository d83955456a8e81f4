/*
 * Click handler for a SlidingTabLayout's tabs. It finds the clicked view's index within the
 * layout's d and, when that differs from b's current item, calls setCurrentItem on b. When O is
 * set, it uses the two-argument form with false.
 */
package c.l.a;

import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class a_2 implements View.OnClickListener {

    public final SlidingTabLayout a;

    public a_2(SlidingTabLayout tabLayout) {
        this.a = tabLayout;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // indexOfChild gives -1 for a view that is not a child, which skips the switch.
        int position = a.d.indexOfChild(v);
        if (position != -1) {
            if (a.b.getCurrentItem() != position) {
                SlidingTabLayout tabLayout = a;
                if (tabLayout.O) {
                    tabLayout.b.setCurrentItem(position, false);
                } else {
                    tabLayout.b.setCurrentItem(position);
                }
            }
        }
        // Reached on every click, including ignored ones, so each click is reported to the
        // analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
