/*
 * A process-wide singleton map of named values.
 */
package app.util2;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public class ParamStore {

    /**
     * ArrayMap is not synchronized, so callers on several threads must lock around it.
     */
    public Map<String, Object> params = new ArrayMap<>();

    private ParamStore() {
    }

    public static final class ParamStoreHolder {
        public static final ParamStore instance = new ParamStore();
    }

}
