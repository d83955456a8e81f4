/*
 * Generic callback that hands one result of type D to its receiver.
 */
package app.callback;

public interface DataCallback<D> {

    void onResult(D data);
}
