package com.raltaro.cvideo.model;

public class VmLuckyIndex {

    /** One scratch card: its index, top gold and text. */
    public static class VmLucky {
        public int index;
        public int gold;
        public String desc;
    }
}
