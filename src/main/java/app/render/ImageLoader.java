package app.render;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ad.helper.AdHelper;
import ad.helper.AdSdkProvider;
import app.ad.callback.DrawAdCallback;
import app.ad.core.base.image.loader.DisplayOptions;
import app.ad.core.base.image.loader.ImageLoader2;
import app.ad.core.base.image.loader.config.ImageCacheConfig;
import app.ad.core.base.image.loader.config.ScaleType;
import app.ad.core.base.image.loader.request.ImageRequest;
import c.o.a.f.f.a.b_2;

/**
 * Starts a preload of the ad's video material image as soon as it is constructed. drawView and
 * listener are not set here and stay null until assigned.
 */
public class ImageLoader implements DrawAdCallback {

    public com.kwad.sdk.draw.view.c_2 drawView;
    public DrawAdEventListener listener;
    @NonNull
    public b_2 adInfo;

    public ImageLoader(@NonNull final b_2 adInfo) {
        this.adInfo = adInfo;
        // Returns early, with no preload, when the URL is empty or no SDK provider exists. adInfo
        // is still stored.
        final String imageUrl = AdHelper.getVideoMaterialUrl(AdHelper.getFirstAdInfo(adInfo));
        if (TextUtils.isEmpty(imageUrl) || AdSdkProvider.getInstance() == null) {
            return;
        }
        AdHelper.initIfNeeded();
        // Preload the image without a target view.
        final DisplayOptions.ImageOptionsBuilder builder = new DisplayOptions.ImageOptionsBuilder();
        builder.setCacheEnabled(true);
        // RGB_565 uses 2 bytes per pixel instead of 4, so the image has no alpha channel.
        builder.setBitmapConfig(Bitmap.Config.RGB_565);
        final DisplayOptions options = builder.build();
        final ImageLoader2 imageLoader = ImageLoader2.getInstance();
        // Called before configuration is read in the next line.
        imageLoader.checkConfiguration();
        final ImageCacheConfig cacheConfig = imageLoader.configuration.getCacheConfig();
        final ImageRequest request = new ImageRequest(imageUrl, cacheConfig, ScaleType.CROP);
        // The two null arguments mean the request has no target view or callback.
        imageLoader.loadImage(imageUrl, request, options, null, null);
    }
}
