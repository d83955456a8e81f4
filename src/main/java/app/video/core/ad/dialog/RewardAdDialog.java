package app.video.core.ad.dialog;

import android.view.View;
import android.widget.TextView;

import java.util.Map;

import app.ad.model.AdSlot2;
import app.ad.model.RewardExtra;
import app.navigation.BaseWebFragment;
import app.network.base.CommonParams;
import app.notification.OverlayFragment;
import app.rx.MathUtils;
import app.ui.page.AdVideoFragment;
import app.util2.Logger;
import app.video.api.ServiceRegistry;
import app.video.base.ApiCallback;
import app.video.core.ad.listener.AdCloseListener;
import app.video.core.config.AdConfig;
import app.video.core.dialog.ExtraRewardDialog;
import net.garrobex.RequestParams;

import com.gaoyuan.cvideo.R;
import com.meltezo.adsdkgroup.AdSDK;
import com.meltezo.adsdkgroup.AdType;
import com.meltezo.adsdkgroup.callback.AdCallBack;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.raltaro.cvideo.remote.model.VmResultInt;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Shows, over the page, the gold just given and offers the extra reward for watching an ad video:
 * its button loads a draw video ad for the slot and opens it in AdVideoFragment; closing that page
 * after its countdown asks the server for the extra reward (the same gold again), which
 * ExtraRewardDialog then shows.
 */
public class RewardAdDialog implements OverlayFragment.ContentReadyListener, AdCloseListener {
    public final BaseWebFragment host;
    public final int gold;
    public final String page;
    public final int type;
    public final AdSlot2 slot;
    public final RewardExtra extra;

    public RewardAdDialog(BaseWebFragment host, int gold, String page, int type, AdSlot2 slot, RewardExtra extra, boolean cancelable) {
        this.host = host;
        this.gold = gold;
        this.page = page;
        this.type = type;
        this.slot = slot;
        this.extra = extra;
        OverlayFragment.createWithLayout(R.layout.overlay_reward)
                .setViewCreatedListener(this)
                .show(host.overlayHost(), null);
    }

    @Override
    public void onContentReady(final OverlayFragment fragment, View contentView) {
        ((TextView) contentView.findViewById(R.id.reward_gold)).setText("+" + gold + "金币");
        contentView.findViewById(R.id.reward_video).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                fragment.dismiss();
                playAd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentView.findViewById(R.id.reward_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                fragment.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Loads a draw video ad for the slot and shows it on an ad page over the host: a KS one, which
     * counts down the config's ttdrawCountDown, or a TT one (a silent 15 s) when that is 0.
     */
    public void playAd() {
        BaseAdRequestConfig config = new BaseAdRequestConfig();
        config.adType = AdConfig.get().ttdrawCountDown != 0 ? AdType.KS_DRAW : AdType.TT_DRAW_TEMPLATE;
        config.appId = "5000001"; // the TT app id that App gives AdSDK
        config.posId = String.valueOf(slot.proId);
        config.adid = slot.id;
        config.adPage = page;
        AdSDK.instance().loadRewardVideo(host.getActivity(), config, new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdFail(String errMsg) {
                Logger.error("app_log", errMsg);
            }

            @Override
            public void onAdLoad(CAdVideoData ad) {
                AdVideoFragment adPage = new AdVideoFragment();
                adPage.adData = ad;
                adPage.closeListener = RewardAdDialog.this;
                host.showPage(adPage);
            }
        });
    }

    /** The ad was watched: the extra reward is asked for and shown. */
    @Override
    public void onClose() {
        ServiceRegistry.ApiService service = net.garrobex.ServiceRegistry.Singleton.instance.getService(ServiceRegistry.ApiService.class);
        Map<String, Object> common = CommonParams.build();
        RequestParams params = RequestParams.createDefault();
        params.put("type", extra.code);
        params.put("gold", gold);
        MathUtils.applySchedulers(service.request("shua-video/reward/extra", common, params.params))
                .subscribe(new ApiCallback<VmResultInt>(host.disposables) {
                    @Override
                    public void onSuccess(VmResultInt data) {
                        new ExtraRewardDialog(host, data.result, page, type, slot, false, null, false, true);
                    }
                });
    }
}
