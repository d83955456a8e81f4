/*
 * Builds request URLs by appending an endpoint path to a base URL, using the test base when AdSDK
 * debug mode is on and the production base otherwise.
 */
package com.meltezo.adsdkgroup.helper;

import com.meltezo.adsdkgroup.AdSDK;

public class Api {
    /**
     * Both constants read the same system property first, so when that property is set, test and
     * production share one base.
     */
    public static final String API_TEST = System.getProperty("cvideo.ad.url", "https://bp-api.test.example/ap-third/");
    public static final String API_PRODUCTION = System.getProperty("cvideo.ad.url", "https://bp-api.production.example/ap-third/");

    public static String getUrl(String api){
        return new StringBuilder().
                append(AdSDK.instance().isEnableDebug() ? API_TEST : API_PRODUCTION).
                append(api).
                toString();
    }
}
