package app.video.feed;

import android.view.View;

import com.gaoyuan.cvideo.R;
import com.meltezo.player.minivideo.MiniVideoView;
import com.raltaro.cvideo.model.VideoItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Runs once a full refresh of the feed is laid out: the first page (always a video) plays and its
 * uploader is posted ("upaderid#<id>"), as a page change does.
 */
public class AdLoadCallback implements Runnable {
    public final VideoFeedFragment fragment;
    public final List<VideoItem> videos;

    public AdLoadCallback(VideoFeedFragment fragment, List<VideoItem> videos) {
        this.fragment = fragment;
        this.videos = videos;
    }

    @Override
    public void run() {
        View page = fragment.layoutManager.findViewByPosition(0);
        if (page == null) {
            return;
        }
        fragment.currentIndex = 0;
        EventBus.getDefault().post("upaderid#" + videos.get(0).uploaderId);
        ((MiniVideoView) page.findViewById(R.id.mini_video_detail_player)).startDefault();
    }
}
