// Stand-in for the Kuaishou ad SDK (the draw-ad view): holds its ad template and download helper;
// a(view, type) keeps the type on the view (clicked); b(view) reports nothing. A plain
// placeholder (solid colour).
package com.kwad.sdk.draw.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class c_2 extends FrameLayout {

    public c.o.a.f.f.a.b_2 e;
    public c.o.a.f.b.i.b_2 g;
    /** the type a(view, type) was given, 0 before */
    public int clicked;

    public c_2(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public static void a(c_2 view, int type) {
        view.clicked = type;
    }

    public static void b(c_2 view) {
    }

    public interface c_3 {
    }
}
