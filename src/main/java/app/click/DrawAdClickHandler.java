/*
 * Forwards a click on the draw view to AdHelper.handleAdClick, then records the click with the
 * Sensors Data auto-track helper.
 */
package app.click;

import android.view.View;

import ad.helper.AdHelper;
import app.ad.core.base.action.callback.AdClickCallback;

import com.kwad.sdk.draw.view.c_2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DrawAdClickHandler implements View.OnClickListener {

    public final c_2 drawView;

    public DrawAdClickHandler(c_2 drawView) {
        this.drawView = drawView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // drawView's context, e and g are read at click time, not at construction; the callback
        // calls c_2.a with drawView and 1.
        AdHelper.handleAdClick(drawView.getContext(), drawView.e, new AdClickCallback() {
            @Override
            public void onAdClicked() {
                c_2.a(drawView, 1);
            }
        }, drawView.g);
        // Tracking runs after handleAdClick returns, independent of whether onAdClicked is ever
        // invoked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
