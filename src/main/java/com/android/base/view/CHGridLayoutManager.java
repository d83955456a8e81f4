/*
 * A GridLayoutManager in the default vertical orientation, built from just a context and a column
 * count.
 */
package com.android.base.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A vertical grid of spanCount columns.
 */
public class CHGridLayoutManager extends GridLayoutManager {

    public CHGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
