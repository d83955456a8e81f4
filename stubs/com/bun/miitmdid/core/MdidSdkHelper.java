// Stands in for the MSA device-id SDK's MdidSdkHelper on a device that the SDK does not support:
// the listener hears "not supported" with no ids.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        // non-zero: the device is not supported (OaidHelper ignores the result)
        return 1;
    }
}
