// Stand-in for the Kuaishou ad SDK (the draw view's DrawCardH5 part and its listener type b_2).
package com.kwad.sdk.draw.view;

public class DrawCardH5 {

    public interface b_2 {
    }
}
