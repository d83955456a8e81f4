// Stand-in for the Kuaishou ad SDK (the draw view's tail-frame part: a type only).
package com.kwad.sdk.draw.view;

public class c_2$b {
}
