// Stand-in for the Kuaishou ad SDK (the player view's completion listener, which MediaPlayerWrapper
// finds in its CompletionListener slot).
package com.kwad.sdk.c.g.e;

import video.player.PlayerCallbacks;

public class b_2$c implements PlayerCallbacks.CompletionListener {

    public final b_2 this$0;

    public b_2$c(b_2 view) {
        this.this$0 = view;
    }
}
