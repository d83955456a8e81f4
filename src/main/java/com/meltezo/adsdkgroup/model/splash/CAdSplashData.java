package com.meltezo.adsdkgroup.model.splash;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * A splash ad of one network, with the request it answers.
 */
public abstract class CAdSplashData {
    public BaseAdRequestConfig config;

    public CAdSplashData(BaseAdRequestConfig config) {
        this.config = config;
    }
}
