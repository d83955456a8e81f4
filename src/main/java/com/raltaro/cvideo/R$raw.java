/*
 * Holds five int IDs for raw resources, 2131623936 to 2131623940, one apart in name order.
 */
package com.raltaro.cvideo;

public final class R$raw {
    public static final int heart = 2131623936;
    public static final int keep = 2131623937;
    public static final int like = 2131623938;
    public static final int smile = 2131623939;
    public static final int star = 2131623940;

    public R$raw() {
    }
}
