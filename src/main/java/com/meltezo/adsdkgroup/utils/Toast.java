/*
 * Shows a short toast through the SDK's application context, so no activity is needed.
 */
package com.meltezo.adsdkgroup.utils;

import com.meltezo.adsdkgroup.AdSDK;

public class Toast {
    public static void show(String text) {
        android.widget.Toast.makeText(AdSDK.instance().getApplication(), text, android.widget.Toast.LENGTH_SHORT).show();
    }
}
