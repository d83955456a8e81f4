/*
 * Adds nothing to IdServiceHelper; it keeps the context, queue and connection as they are.
 */
package app.video.ad.core.oaid.helper;

import android.content.Context;

public class AsusIdHelper extends IdServiceHelper {

    public AsusIdHelper(Context context) {
        super(context);
    }
}
