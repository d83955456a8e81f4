package app.video.ad.core.oaid.helper;

import android.content.Context;

/** The binding to Samsung's device-id service. */
public class SamsungIdHelper extends IdServiceHelper {

    public SamsungIdHelper(Context context) {
        super(context);
    }
}
