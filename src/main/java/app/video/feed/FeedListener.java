package app.video.feed;

import com.raltaro.cvideo.model.VideoItem;

/** A page that holds a video feed and hears from it: pause, the video on screen, an ad's state. */
public interface FeedListener {
    void pause();

    void onVideoSelected(VideoItem video);

    void onStateChanged(int id, int state);
}
