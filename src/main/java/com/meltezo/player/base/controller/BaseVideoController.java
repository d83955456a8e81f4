package com.meltezo.player.base.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltezo.player.R;

import player.api.PlayerControl;

/**
 * A player's controls, laid over its picture: the layout of getLayoutId() with the cover (thumb)
 * and the play button (replay_layout, which clicks this controller). The player view sets
 * playerControl and hands each play state to setPlayState; while playing, progressUpdater runs
 * updateProgress about once a second.
 */
public abstract class BaseVideoController extends FrameLayout implements View.OnClickListener {
    public View rootView;
    public ImageView thumb;
    public ImageView replayLayout;
    public PlayerControl playerControl;
    public View.OnClickListener clickListener;
    public int playState;
    public int placeholder;

    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int position = updateProgress();
            if (playerControl != null && playerControl.isPlaying()) {
                postDelayed(this, 1000 - position % 1000);
            }
        }
    };

    public BaseVideoController(@NonNull Context context) {
        super(context);
        initView();
    }

    public abstract int getLayoutId();

    /** Shows the playing position; returns it, in ms. */
    public abstract int updateProgress();

    public void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        thumb = rootView.findViewById(R.id.thumb);
        replayLayout = rootView.findViewById(R.id.replay_layout);
        replayLayout.setOnClickListener(this);
    }

    public void togglePlay() {
        if (playerControl.isPlaying()) {
            playerControl.pause();
        } else {
            playerControl.start();
        }
    }

    /** The cover shown until the video plays, and while its picture loads. */
    public void setPlaceHolder(int placeholder) {
        this.placeholder = placeholder;
        thumb.setImageResource(placeholder);
    }

    /** The play button's image. */
    public void setPlayRes(int playRes) {
        replayLayout.setImageResource(playRes);
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
