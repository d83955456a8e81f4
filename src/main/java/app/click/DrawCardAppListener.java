/*
 * Keeps the draw view passed in so it can serve as a DrawCardApp.c_2; no interface methods are
 * overridden here.
 */
package app.click;

import com.kwad.sdk.draw.view.DrawCardApp;

public class DrawCardAppListener implements DrawCardApp.c_2 {

    public final com.kwad.sdk.draw.view.c_2 drawView;

    public DrawCardAppListener(com.kwad.sdk.draw.view.c_2 drawView) {
        this.drawView = drawView;
    }
}
