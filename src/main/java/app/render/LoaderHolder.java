/*
 * Keeps the given ImageLoader so it can act as a c_2.c_3.
 */
package app.render;

public class LoaderHolder implements com.kwad.sdk.draw.view.c_2.c_3 {

    public final ImageLoader loader;

    public LoaderHolder(ImageLoader loader) {
        this.loader = loader;
    }
}
