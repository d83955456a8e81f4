package app.video.ad.core.oaid.helper;

import android.content.Context;

/** The binding to Asus's device-id service. */
public class AsusIdHelper extends IdServiceHelper {

    public AsusIdHelper(Context context) {
        super(context);
    }
}
