/*
 * Shows the extra reward that RewardAdDialog asks for after an ad is watched. It reuses
 * RewardAdDialog's overlay_reward layout, but only the gold line and the close button stay
 * visible. The constructor opens the overlay at once on the host's overlay host, and
 * onContentReady then fills it. Of its arguments, only gold is kept.
 */
package app.video.core.dialog;

import android.view.View;
import android.widget.TextView;

import app.ad.model.AdSlot2;
import app.callback.BackListener;
import app.navigation.BaseWebFragment;
import app.notification.OverlayFragment;

import com.gaoyuan.cvideo.R;
import com.meltezo.adsdkgroup.utils.Ui;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Shows, over the page, the gold just given ("+30金币") with one button that closes it.
 */
public class ExtraRewardDialog implements OverlayFragment.ContentReadyListener {
    public final int gold;

    public ExtraRewardDialog(BaseWebFragment host, int gold, String page, int type, AdSlot2 slot,
                             boolean showAd, BackListener closeListener, boolean showDouble, boolean cancelable) {
        this.gold = gold;
        // Shown immediately; this object is the listener that fills the content once it is ready.
        OverlayFragment.createWithLayout(R.layout.overlay_reward)
                .setViewCreatedListener(this)
                .show(host.overlayHost(), null);
    }

    @Override
    public void onContentReady(final OverlayFragment fragment, View contentView) {
        ((TextView) contentView.findViewById(R.id.reward_gold)).setText("+" + gold + "金币");
        // The watch-video button from the shared layout is hidden, so this dialog cannot start
        // another ad and chain a second extra reward.
        Ui.hide(contentView.findViewById(R.id.reward_video));
        contentView.findViewById(R.id.reward_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closing is the only action; no server call or callback follows it.
                fragment.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
