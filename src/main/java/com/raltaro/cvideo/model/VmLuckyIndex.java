package com.raltaro.cvideo.model;

import java.util.List;

public class VmLuckyIndex {

    /** One scratch card: its index, top gold and text. */
    public static class VmLucky {
        public int index;
        public int gold;
        public String desc;
    }

    /** The user's gold. */
    public int gold;
    /** The cards on offer. */
    public List<VmLucky> list;
}
