/*
 * Same click flow as DrawCardClickHandler: c_2.b on the draw view, then AdHelper.handleAdClick,
 * then Sensors Data click tracking.
 */
package app.click;

import android.view.View;

import ad.helper.AdHelper;
import app.ad.core.base.action.callback.AdClickCallback;

import com.kwad.sdk.draw.view.c_2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DrawClickHandler implements View.OnClickListener {

    public final c_2 drawView;

    public DrawClickHandler(c_2 drawView) {
        this.drawView = drawView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Runs before the click is forwarded, so its effect is already in place when handleAdClick
        // reads drawView.e and drawView.g.
        c_2.b(drawView);
        AdHelper.handleAdClick(drawView.getContext(), drawView.e, new AdClickCallback() {
            @Override
            public void onAdClicked() {
                // The 1 passed to c_2.a is fixed for every click through this handler.
                c_2.a(drawView, 1);
            }
        }, drawView.g);
        // Records the clicked view even if the callback never fires.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
