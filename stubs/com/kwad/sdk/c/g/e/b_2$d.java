// Stand-in for the Kuaishou ad SDK (the player view's error listener, which MediaPlayerWrapper
// finds in its ErrorListener slot).
package com.kwad.sdk.c.g.e;

import video.player.PlayerCallbacks;

public class b_2$d implements PlayerCallbacks.ErrorListener {

    public final b_2 this$0;

    public b_2$d(b_2 view) {
        this.this$0 = view;
    }
}
