// Stand-in for the GDT ad SDK (com.qq.e): a template ad's view, a plain placeholder.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }
}
