/*
 * Wraps one AdInfo of the ad API as a video ad with its request config; no listener is attached
 * when it is built.
 */
package com.meltezo.adsdkgroup.model.video;

import com.meltezo.adsdkgroup.model.AdEntity;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * A video ad of the ad API.
 */
public class CAdVideoApi extends CAdVideoData {
    public AdEntity.AdInfo ad;

    public CAdVideoApi(AdEntity.AdInfo ad, BaseAdRequestConfig config) {
        super(config);
        this.ad = ad;
    }
}
