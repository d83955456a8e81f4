package com.raltaro.cvideo.model;

/** A scratch card's outcome. */
public class VmLuckyInfo {
    public boolean lucky;
    public int amount;
    public boolean showExtraReward;
}
