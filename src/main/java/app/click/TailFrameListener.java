/*
 * Keeps the given c_2$b for use as a DrawVideoTailFrame.c_2; no interface methods are overridden
 * here.
 */
package app.click;

import com.kwad.sdk.draw.view.DrawVideoTailFrame;
import com.kwad.sdk.draw.view.c_2$b;

public class TailFrameListener implements DrawVideoTailFrame.c_2 {

    public final c_2$b tailFrame;

    public TailFrameListener(c_2$b tailFrame) {
        this.tailFrame = tailFrame;
    }
}
