// Stand-in for the Kuaishou ad SDK (the player view's prepared listener, which MediaPlayerWrapper
// finds in its PreparedListener slot).
package com.kwad.sdk.c.g.e;

import video.player.PlayerCallbacks;

public class b_2$a implements PlayerCallbacks.PreparedListener {

    public final b_2 this$0;

    public b_2$a(b_2 view) {
        this.this$0 = view;
    }
}
