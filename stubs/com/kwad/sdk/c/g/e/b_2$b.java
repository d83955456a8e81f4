// Stand-in for the Kuaishou ad SDK (the player view's video-size listener, which MediaPlayerWrapper
// finds in its VideoSizeListener slot).
package com.kwad.sdk.c.g.e;

import video.player.PlayerCallbacks;

public class b_2$b implements PlayerCallbacks.VideoSizeListener {

    public final b_2 this$0;

    public b_2$b(b_2 view) {
        this.this$0 = view;
    }
}
