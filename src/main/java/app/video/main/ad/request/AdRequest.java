package app.video.main.ad.request;

import com.meltezo.adsdkgroup.AdSDK;
import com.meltezo.adsdkgroup.AdType;
import com.meltezo.adsdkgroup.callback.AdCallBack;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.AdEntity;
import com.meltezo.adsdkgroup.model.CAdData;

import app.navigation.BaseWebFragment;
import io.reactivex.functions.Consumer;

/**
 * One draw ad for a page: a TT draw template ad of the position adPosId, sized in dp, reported as
 * the index-th ad of the page posName. load() hands the ad to onAdLoaded, or the failure's message
 * to onAdError.
 */
public class AdRequest {
    public BaseWebFragment page;
    public AdEntity.AdInfo adInfo;
    public BaseAdRequestConfig config = new BaseAdRequestConfig();
    public Consumer<CAdData> onAdLoaded;
    public Consumer<String> onAdError;

    public static AdRequest create(BaseWebFragment page, String posName, int index, AdEntity.AdInfo adInfo,
                                   int adPosId, int widthDp, int heightDp) {
        AdRequest request = new AdRequest();
        request.page = page;
        request.adInfo = adInfo;
        BaseAdRequestConfig config = request.config;
        // the TT app id that App gives AdSDK
        config.appId = "5000001";
        config.posId = String.valueOf(adPosId);
        config.adType = AdType.TT_DRAW_TEMPLATE;
        config.adCount = 1;
        config.adWidth = widthDp;
        config.adHight = heightDp;
        config.requestPosid = config.posId;
        config.adid = adPosId;
        config.adPage = posName;
        config.hitAdPostion = index;
        return request;
    }

    public void load() {
        AdSDK.instance().request(page.getActivity(), config, adInfo, new AdCallBack<CAdData>() {
            @Override
            public void onAdFail(String errMsg) {
                try {
                    onAdError.accept(errMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoad(CAdData ad) {
                try {
                    onAdLoaded.accept(ad);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
