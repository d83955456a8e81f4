package com.meltezo.adsdkgroup.helper;

import com.meltezo.adsdkgroup.model.AdEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ads of the ad API loaded beyond the one handed out, per position id.
 */
public class AdCache {
    public static AdCache getInstance() {
        return Holder.INSTANCE;
    }

    public static final class Holder {
        public static final AdCache INSTANCE = new AdCache();
    }

    private AdCache() {
    }

    public Map<String, List<AdEntity.AdInfo>> ads = new HashMap<>();

    public void clear() {
        ads.clear();
    }
}
