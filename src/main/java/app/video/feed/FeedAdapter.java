package app.video.feed;

import com.android.base.view.RecyclerView;

import java.util.List;

import app.video.main.item.entry.VideoCard;

/** The feed's pages, videos and ads alike, each on a holder from the creator. */
public class FeedAdapter extends RecyclerView.BaseAdapter {
    public final VideoFeedFragment fragment;

    public FeedAdapter(VideoFeedFragment fragment, List<VideoCard> items, RecyclerView.HolderCreator creator) {
        super(items, creator);
        this.fragment = fragment;
    }
}
