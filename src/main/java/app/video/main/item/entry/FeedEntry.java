package app.video.main.item.entry;

/** An entry of a feed's list. */
public abstract class FeedEntry {
}
