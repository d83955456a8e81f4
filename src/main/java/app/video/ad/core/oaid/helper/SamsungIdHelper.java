/*
 * Adds nothing to IdServiceHelper; it keeps the context, queue and connection as they are.
 */
package app.video.ad.core.oaid.helper;

import android.content.Context;

public class SamsungIdHelper extends IdServiceHelper {

    public SamsungIdHelper(Context context) {
        super(context);
    }
}
