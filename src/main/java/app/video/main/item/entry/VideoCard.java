package app.video.main.item.entry;

import com.raltaro.cvideo.model.VideoItem;

/**
 * A video of a list, as its card shows it.
 */
public class VideoCard extends FeedEntry {
    public final VideoItem data;

    public VideoCard(VideoItem data) {
        this.data = data;
    }

    /** 101: the video card type, which LikesAdapter builds itself. */
    @Override
    public int getViewType() {
        return 101;
    }

    public String getCoverUrl() {
        return data.thumb;
    }

    public long getLikeCount() {
        return data.likeNum;
    }

    public boolean isLiked() {
        return data.hasLike;
    }

    public String getTitle() {
        return data.description;
    }

    public int getId() {
        return data.id;
    }

    public int getUploaderId() {
        return data.uploaderId;
    }
}
