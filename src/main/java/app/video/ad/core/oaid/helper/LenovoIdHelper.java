/*
 * Adds nothing to IdServiceHelper; it keeps the context, queue and connection as they are.
 */
package app.video.ad.core.oaid.helper;

import android.content.Context;

public class LenovoIdHelper extends IdServiceHelper {

    public LenovoIdHelper(Context context) {
        super(context);
    }
}
