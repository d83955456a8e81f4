/*
 * Sends one analytics event named "sdk_hit" per request hit; the hit kind travels as its "event"
 * property beside the position, page, ad id, type and flags.
 */
package com.meltezo.adsdkgroup.hit;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad request hits ("request", "request_error"), recorded as events of the app's analytics.
 */
public class SdkHit {

    public static void hit(String event, String requestPosid, int adid, String adPage, int hitAdPostion,
                           boolean success, boolean defaultAd, boolean goldPosition, int adType) {
        try {
            // On Android's JSONObject, put with a null value removes the key, so a null
            // requestPosid or adPage leaves out "posid" or "adPage".
            JSONObject properties = new JSONObject()
                    .put("event", event)
                    .put("posid", requestPosid)
                    .put("adid", adid)
                    .put("adPage", adPage)
                    .put("position", hitAdPostion)
                    .put("success", success)
                    .put("defaultAd", defaultAd)
                    .put("goldPosition", goldPosition)
                    .put("adType", adType);
            SensorsDataAPI.sharedInstance().track("sdk_hit", properties);
        } catch (JSONException e) {
            // If building the properties fails, the stack trace is printed and no event is sent.
            e.printStackTrace();
        }
    }
}
