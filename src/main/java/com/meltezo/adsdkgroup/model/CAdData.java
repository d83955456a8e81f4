package com.meltezo.adsdkgroup.model;

import com.meltezo.adsdkgroup.callback.AdEventListener;
import com.meltezo.adsdkgroup.callback.DownLoadListener;
import com.meltezo.adsdkgroup.callback.VideoAdListener;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * A loaded feed, native or template ad of one network, with the request it answers and the
 * listeners its events go to.
 */
public abstract class CAdData {
    public BaseAdRequestConfig config;
    public VideoAdListener videoAdListener;
    public AdEventListener adEventListener;
    public DownLoadListener downLoadListener;

    public CAdData(BaseAdRequestConfig config) {
        this.config = config;
    }

    public void setVideoAdListener(VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public void setDownLoadListener(DownLoadListener downLoadListener) {
        this.downLoadListener = downLoadListener;
    }
}
