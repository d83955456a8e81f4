package com.meltezo.adsdkgroup.model;

import java.util.List;

/**
 * The ad API's answer: its ads.
 */
public class AdEntity {
    public List<AdInfo> ads;

    public static class AdInfo {
        public String title;
        public String image;
        public String video;
        /** where a click goes: a page, or an APK to download */
        public String url;
    }
}
