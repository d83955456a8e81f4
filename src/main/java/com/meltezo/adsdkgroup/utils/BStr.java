/*
 * Wraps TextUtils so a null string counts as empty, and two nulls compare as equal.
 */
package com.meltezo.adsdkgroup.utils;

import android.text.TextUtils;

/** Null-safe string tests. */
public class BStr {
    public static boolean empty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean notEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
