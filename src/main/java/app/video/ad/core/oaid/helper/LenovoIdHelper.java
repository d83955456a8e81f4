package app.video.ad.core.oaid.helper;

import android.content.Context;

/** The binding to Lenovo's device-id service. */
public class LenovoIdHelper extends IdServiceHelper {

    public LenovoIdHelper(Context context) {
        super(context);
    }
}
