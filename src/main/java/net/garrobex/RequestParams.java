/*
 * Collects request parameters, skipping null values, with a factory that seeds appId.
 */
package net.garrobex;

import android.support.v4.util.ArrayMap;

import app.config.AppConfig;

public class RequestParams {

    public final ArrayMap<String, Object> params = new ArrayMap<>();

    /**
     * Returns this for chaining; put("a", null).put("b", 1) leaves only b.
     */
    public RequestParams put(String key, Object value) {
        if (value != null) {
            this.params.put(key, value);
        }
        return this;
    }

    public static RequestParams createDefault() {
        RequestParams params = new RequestParams();
        params.put("appId", AppConfig.instance.getAppId());
        return params;
    }

}
