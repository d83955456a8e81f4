package com.raltaro.cvideo.model;

/** The update check's answer: force -1 means no newer version. */
public class Update {
    public int force;
    /** What the new version brings, and where to get it. */
    public String desc;
    public String url;
}
