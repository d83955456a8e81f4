/*
 * Keeps the draw view passed in so it can serve as a DrawCardH5.b_2; no interface methods are
 * overridden here.
 */
package app.click;

import com.kwad.sdk.draw.view.DrawCardH5;
import com.kwad.sdk.draw.view.c_2;

public class DrawCardH5Listener implements DrawCardH5.b_2 {

    public final c_2 drawView;

    public DrawCardH5Listener(c_2 drawView) {
        this.drawView = drawView;
    }
}
