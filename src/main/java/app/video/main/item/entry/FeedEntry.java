package app.video.main.item.entry;

/**
 * One entry of a video list; its adapter picks the holder by the view type.
 */
public abstract class FeedEntry {

    public abstract int getViewType();
}
