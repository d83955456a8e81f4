package com.raltaro.cvideo.model;

/** The update check's answer: force -1 means no newer version. */
public class Update {
    public int force;
}
