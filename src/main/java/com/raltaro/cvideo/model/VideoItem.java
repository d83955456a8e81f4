package com.raltaro.cvideo.model;

/** A short video as the server sends it, with this user's like and follow state. */
public class VideoItem {
    public int id;
    public String url;
    public String thumb;
    public String avatar;
    public String nickname;
    public String description;
    public int uploaderId;
    public long likeNum;
    public long commentNum;
    public boolean hasLike;
    public boolean hasAttention;
}
