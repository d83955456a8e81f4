package app.network.base;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public class CommonParams {

    /**
     * Common header values shared by every request. NewsRepository fills them lazily, and once set
     * they are never replaced.
     */
    public static Map<String, Object> params = new ArrayMap<>();
}
