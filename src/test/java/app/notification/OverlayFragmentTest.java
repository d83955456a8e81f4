/*
 * Checks OverlayFragment as a dialog shown over a MainActivity. Each test builds an overlay
 * through its static factories and chained setters, shows it on the activity's support
 * FragmentManager and drains the main Looper so the show transaction runs. It then drives the
 * overlay's views and asserts whether the fragment is still added. The cases cover an alert's
 * message and first action, when the back key and background taps cancel, and the content-ready
 * listener receiving the inflated content view.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.base.R;
import com.raltaro.cvideo.controller.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayFragmentTest {

    /**
     * Set before every test from a newly built and set-up activity, so overlays from one test
     * never share a manager with another.
     */
    FragmentManager fm;

    @Before
    public void host() {
        fm = Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager();
    }

    /**
     * Shows the overlay with no tag and then idles the main Looper, because the show transaction
     * runs on that Looper and contentView and getView() are read right after. It returns the same
     * instance so a test can show and keep the overlay in one expression.
     */
    private <F extends OverlayFragment> F show(F overlay) {
        overlay.show(fm, null);
        shadowOf(Looper.getMainLooper()).idle();
        return overlay;
    }

    @Test
    public void alertShowsItsMessageAndItsActionDismissesIt() {
        OverlayFragment alert = show(OverlayFragment.createAlert("还有卡片没有刮完").setFirstAction("确定"));
        assertEquals("还有卡片没有刮完", ((TextView) alert.contentView.findViewById(R.id.base_alert_message)).getText().toString());
        // The first action set on the alert is read as child 0 of the actions container, cast to a
        // TextView.
        TextView action = (TextView) ((android.view.ViewGroup) alert.contentView.findViewById(R.id.base_alert_actions_parent)).getChildAt(0);
        assertEquals("确定", action.getText().toString());
        action.performClick();
        // Dismissal also goes through the Looper, so it is idled again before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isAdded());
    }

    @Test
    public void backAndBackgroundTapCancelOnlyWhenCancelable() {
        OverlayFragment kept = show(OverlayFragment.createWithLayout(R.layout.base_overlay_alert)
                .setCancelable(false).setBackgroundClickable(true));
        // Not cancelable: neither the back key sent to the root view nor a click on it may
        // dismiss, even though the background is clickable.
        kept.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        kept.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kept.isAdded());

        OverlayFragment byBack = show(OverlayFragment.createWithLayout(R.layout.base_overlay_alert).setCancelable(true));
        byBack.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(byBack.isAdded());

        // Both flags are set here, so a tap on the root view alone must dismiss.
        OverlayFragment byTap = show(OverlayFragment.createWithLayout(R.layout.base_overlay_alert)
                .setCancelable(true).setBackgroundClickable(true));
        byTap.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(byTap.isAdded());
    }

    @Test
    public void customLayoutIsHandedToItsBinder() {
        // A one-slot array lets the anonymous listener record the view it receives, since a
        // captured local must be effectively final.
        final View[] bound = new View[1];
        OverlayFragment overlay = show(OverlayFragment.createWithLayout(R.layout.base_overlay_alert)
                .setViewCreatedListener(new OverlayFragment.ContentReadyListener() {
                    @Override
                    public void onContentReady(OverlayFragment fragment, View contentView) {
                        bound[0] = contentView;
                    }
                }));
        assertTrue(bound[0] != null && bound[0] == overlay.contentView);
        // isShown is true only when the view and all its ancestors are visible and attached, so
        // the listener was handed the view that is really on screen.
        assertTrue(bound[0].isShown());
    }
}
