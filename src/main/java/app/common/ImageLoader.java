package app.common;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Images of a page, loaded by Glide for as long as the page lives.
 */
public class ImageLoader {

    public static RequestBuilder<Drawable> load(Fragment fragment, String url) {
        return Glide.with(fragment).load(url);
    }
}
