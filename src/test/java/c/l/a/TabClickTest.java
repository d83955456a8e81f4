package c.l.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A click on a tab of the tab layout moves its ViewPager to that tab. */
@RunWith(RobolectricTestRunner.class)
public class TabClickTest {

    @Test
    public void tabClickMovesPager() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(context);
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // ViewPager fills its pages only while attached to a window
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();

        SlidingTabLayout tabs = new SlidingTabLayout(context);
        tabs.b = pager;
        a_2 listener = new a_2(tabs);
        for (int i = 0; i < 3; i++) {
            tabs.d.addView(new View(context));
        }

        // animated: the page is chosen, the scroll has not moved yet
        listener.onClick(tabs.d.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, pager.getScrollX());

        // snap: the page is there at once
        tabs.O = true;
        listener.onClick(tabs.d.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2 * pager.getWidth(), pager.getScrollX());

        // a view that is not a tab changes nothing
        listener.onClick(new View(context));
        assertEquals(2, pager.getCurrentItem());
    }
}
