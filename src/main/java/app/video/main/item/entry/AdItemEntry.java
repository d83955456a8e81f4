package app.video.main.item.entry;

import com.meltezo.adsdkgroup.model.CAdDataTTDrawTemplate;
import com.raltaro.cvideo.model.VideoItem;

import app.video.feed.VideoFeedFragment;

/** A draw ad in a feed's list, in the place of a video: data is the card's own item, ad the ad. */
public class AdItemEntry extends VideoCard {
    public CAdDataTTDrawTemplate ad;

    public AdItemEntry(VideoItem data, VideoFeedFragment fragment) {
        super(data);
    }
}
