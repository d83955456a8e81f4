// Stands in for the MSA device-id SDK's JLibrary: the library entry; there is nothing to load here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
