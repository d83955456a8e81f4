/*
 * Card click handler: it calls c_2.b on the draw view, forwards the click to
 * AdHelper.handleAdClick, then records it with the Sensors Data tracker.
 */
package app.click;

import android.view.View;

import ad.helper.AdHelper;
import app.ad.core.base.action.callback.AdClickCallback;

import com.kwad.sdk.draw.view.c_2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DrawCardClickHandler implements View.OnClickListener {

    public final c_2 drawView;

    public DrawCardClickHandler(c_2 drawView) {
        this.drawView = drawView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // This step runs before the click is forwarded and is what DrawAdClickHandler lacks.
        c_2.b(drawView);
        // Context, e and g are read from drawView when the click happens; the callback calls c_2.a
        // with drawView and 1.
        AdHelper.handleAdClick(drawView.getContext(), drawView.e, new AdClickCallback() {
            @Override
            public void onAdClicked() {
                c_2.a(drawView, 1);
            }
        }, drawView.g);
        // Analytics tracking runs whether or not the ad-click callback fires.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
