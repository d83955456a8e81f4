package app.video.ad.core.oaid.helper;

import android.content.Context;

/** The binding to Huawei's device-id service. */
public class HuaweiIdHelper extends IdServiceHelper {

    public HuaweiIdHelper(Context context) {
        super(context);
    }
}
