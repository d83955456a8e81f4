package app.video.main.item.entry;

import com.raltaro.cvideo.model.VideoItem;

/** A video, as an entry of a feed's list. */
public class VideoCard extends FeedEntry {
    public VideoItem data;

    public VideoCard(VideoItem data) {
        this.data = data;
    }

    public int getId() {
        return data.id;
    }

    public int getUploaderId() {
        return data.uploaderId;
    }
}
