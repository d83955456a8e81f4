package app.ui.player;

import android.media.MediaPlayer;
import android.widget.TextView;
import android.widget.VideoView;

import com.gaoyuan.cvideo.R;
import com.raltaro.cvideo.model.VideoItem;

import java.util.ArrayList;

import app.navigation.BaseWebFragment;

/**
 * The player page of a list of videos: plays them one after the other, from the given one.
 */
public class PlayParams extends BaseWebFragment {
    public ArrayList<VideoItem> videos;
    public int position;
    public VideoView player;
    public TextView title;

    /**
     * The likes list passes type 1000, its next page and 0; this page plays the videos it is given
     * and does not read those three.
     */
    public static PlayParams create(int type, int page, int position, ArrayList<VideoItem> videos, int from) {
        PlayParams params = new PlayParams();
        params.videos = videos;
        params.position = position;
        return params;
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_list;
    }

    @Override
    public void init() {
        player = findView(R.id.play_list_video);
        title = findView(R.id.play_list_title);
        // At the end of a video the next one plays; the last one stays at its end.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (position + 1 < videos.size()) {
                    play(position + 1);
                }
            }
        });
        play(position);
    }

    public void play(int index) {
        position = index;
        title.setText(videos.get(index).description);
        player.setVideoPath(videos.get(index).url);
        player.start();
    }

    @Override
    public void onPageHidden() {
        player.pause();
    }
}
