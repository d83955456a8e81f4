package app.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Image loads through Glide: with(context).load(url).into(imageView).
 */
public class FragmentGetter {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
