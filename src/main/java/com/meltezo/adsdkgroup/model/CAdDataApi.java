package com.meltezo.adsdkgroup.model;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * An ad of the ad API.
 */
public class CAdDataApi extends CAdData {
    public AdEntity.AdInfo ad;

    public CAdDataApi(AdEntity.AdInfo ad, BaseAdRequestConfig config) {
        super(config);
        this.ad = ad;
    }
}
