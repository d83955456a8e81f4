package com.meltezo.adsdkgroup.config;

/**
 * One ad request: which network position to load (appId, posId, adType, count, size) and what the
 * request hit reports about it (requestPosid, adid, adPage, hitAdPostion, defaultAd,
 * goldPosition). Sizes are in dp.
 */
public class BaseAdRequestConfig {
    public String appId;
    public String posId;
    public int adType;
    public int adCount;
    public int adWidth;
    public int adHight;
    public String requestPosid;
    public int adid;
    public String adPage;
    public int hitAdPostion;
    public boolean defaultAd;
    public boolean goldPosition;

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public int getAdHight() {
        return adHight;
    }

    public void setAdHight(int adHight) {
        this.adHight = adHight;
    }

    public String getRequestPosid() {
        return requestPosid;
    }

    public int getAdid() {
        return adid;
    }

    /** The same id as getAdid, under the name AdSdkUtils reads. */
    public int getcHAdId() {
        return adid;
    }

    /** The same type as getAdType, under the name AdSdkUtils reads. */
    public int getcHAdType() {
        return adType;
    }

    public String getAdPage() {
        return adPage;
    }

    public int getHitAdPostion() {
        return hitAdPostion;
    }

    public boolean isDefaultAd() {
        return defaultAd;
    }

    public boolean isGoldPosition() {
        return goldPosition;
    }
}
