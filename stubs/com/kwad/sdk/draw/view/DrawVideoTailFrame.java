// Stand-in for the Kuaishou ad SDK (the draw view's DrawVideoTailFrame part and its listener type c_2).
package com.kwad.sdk.draw.view;

public class DrawVideoTailFrame {

    public interface c_2 {
    }
}
