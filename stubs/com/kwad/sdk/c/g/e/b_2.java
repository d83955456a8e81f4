// Stand-in for the Kuaishou ad SDK (the player view that MediaPlayerWrapper drives): the state and
// the parts the wrapper reads and writes. Its player listeners are b_2$a .. b_2$f.
package com.kwad.sdk.c.g.e;

import android.content.Context;
import android.view.View;

public class b_2 {

    /** player state: -1 error, 2 prepared, 3 playing, 4 paused, 5/6 buffering, 7 completed */
    public int a;
    public Context b;
    /** the view kept on screen while playing */
    public View e;
    public com.kwad.sdk.c.g.c_2 f;
    /** told each new state */
    public StateListener g = state -> {
    };
    /** preference key of the saved position */
    public String j;
    /** buffered percent */
    public int k;
    /** resume from the saved position */
    public boolean l;
    /** drop portrait video sizes */
    public boolean o;
    /** position to seek to once prepared, 0 for none */
    public long seekPosition;

    public static long a(b_2 view) {
        return view.seekPosition;
    }

    public interface StateListener {
        void a(int state);
    }
}
