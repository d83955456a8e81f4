/*
 * Single-method callback used to tell a listener to go back.
 */
package app.callback;

public interface BackListener {
    void back();
}
