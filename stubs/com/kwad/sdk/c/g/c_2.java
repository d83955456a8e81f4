// Stand-in for the Kuaishou ad SDK (the player's render view): a(width, height) keeps the video
// size and lays the view out again.
package com.kwad.sdk.c.g;

import android.content.Context;
import android.view.View;

public class c_2 extends View {

    public int videoWidth;
    public int videoHeight;

    public c_2(Context context) {
        super(context);
    }

    public void a(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }
}
