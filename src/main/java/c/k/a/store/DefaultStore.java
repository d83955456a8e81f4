/*
 * Store that keeps nothing: get returns null for every id, and put discards its arguments.
 */
package c.k.a.store;

import app.storage.core.Result;

public class DefaultStore implements Store{

    @Override
    public Result get(String id) {
        return null;
    }

    @Override
    public void put(String id, Result result) {

    }
}
