/*
 * Declares the hook that OaidFetcher calls with the stored identifier once a lookup ends.
 */
package app.oaid;

public interface OaidCallback {
    void onOaidLoaded(String oaid);
}
