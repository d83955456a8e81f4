package app.video.main.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.base.view.RecyclerView;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.gaoyuan.cvideo.R;
import com.meltezo.player.minivideo.MiniVideoView;
import com.raltaro.cvideo.model.VideoItem;

import app.notification2.ValueHolder;
import app.video.feed.VideoFeedFragment;
import app.video.main.item.entry.AdItemEntry;
import app.video.main.item.entry.VideoCard;

/**
 * One page of the video feed: the player, given the video's cover and address, or for an ad entry
 * the ad's rendered view in the player's place. progress is the share of the video played (0-100),
 * which the feed reports when the page is left.
 */
public class FeedViewHolder extends RecyclerView.BaseHolder {
    public final ValueHolder<VideoFeedFragment> fragmentHolder;
    public MiniVideoView player;
    public FrameLayout adContainer;
    public int progress;

    public FeedViewHolder(ValueHolder<VideoFeedFragment> fragmentHolder, ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        this.fragmentHolder = fragmentHolder;
    }

    @Override
    public void bindViews() {
        player = (MiniVideoView) findView(R.id.mini_video_detail_player);
        adContainer = (FrameLayout) findView(R.id.mini_video_detail_ad);
        player.getVideoController().setOnProgressChangeListener((percent, durationSec, positionSec) -> progress = percent);
    }

    @Override
    public void bind(int position) {
        progress = 0;
        adContainer.removeAllViews();
        Object entry = getItem(position);
        if (entry instanceof AdItemEntry) {
            TTNativeExpressAd ad = ((AdItemEntry) entry).ad.ad;
            View adView = ad.getExpressAdView();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adContainer.addView(adView);
            ad.render();
            player.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
        } else {
            VideoItem video = ((VideoCard) entry).data;
            player.setThumb(video.thumb);
            player.setUrl(video.url);
            player.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
        }
    }
}
