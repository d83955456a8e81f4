// Stand-in for the Kuaishou ad SDK (the player view's info listener, which MediaPlayerWrapper
// finds in its InfoListener slot).
package com.kwad.sdk.c.g.e;

import video.player.PlayerCallbacks;

public class b_2$e implements PlayerCallbacks.InfoListener {

    public final b_2 this$0;

    public b_2$e(b_2 view) {
        this.this$0 = view;
    }
}
