/*
 * Ad-data holder that, on construction, warms the Universal Image Loader cache with the ad's video
 * cover so a later display can read it from disk. drawView and listener are not set by the
 * constructor.
 */
package app.render;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ad.helper.AdHelper;
import ad.helper.AdSdkProvider;
import app.ad.callback.DrawAdCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import c.o.a.f.f.a.b_2;

public class ImageLoader implements DrawAdCallback {

    public com.kwad.sdk.draw.view.c_2 drawView;
    public DrawAdEventListener listener;
    @NonNull
    public b_2 adInfo;

    public ImageLoader(@NonNull final b_2 adInfo) {
        this.adInfo = adInfo;
        // The cover URL comes from the entry that AdHelper.getFirstAdInfo selects from adInfo.
        final String imageUrl = AdHelper.getVideoCoverUrl(AdHelper.getFirstAdInfo(adInfo));
        // An empty or null URL, or a missing SDK provider instance, skips the preload; adInfo has
        // already been stored, so the object stays usable.
        if (TextUtils.isEmpty(imageUrl) || AdSdkProvider.getInstance() == null) {
            return;
        }
        // Initialisation must come before ImageLoader.getInstance() is used for loading.
        AdHelper.initIfNeeded();
        // Preload the image without a target view.
        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheOnDisk(true);
        // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, halving the decoded size and
        // dropping alpha.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        final DisplayImageOptions options = builder.build();
        final com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // No target view or callback: UIL loads at the configuration's largest image size.
        imageLoader.loadImage(imageUrl, null, options, null, null);
    }
}
