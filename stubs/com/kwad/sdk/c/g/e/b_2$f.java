// Stand-in for the Kuaishou ad SDK (the player view's buffering listener, which MediaPlayerWrapper
// finds in its BufferingListener slot).
package com.kwad.sdk.c.g.e;

import video.player.PlayerCallbacks;

public class b_2$f implements PlayerCallbacks.BufferingListener {

    public final b_2 this$0;

    public b_2$f(b_2 view) {
        this.this$0 = view;
    }
}
