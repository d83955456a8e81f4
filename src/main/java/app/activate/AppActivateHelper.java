package app.activate;

/**
 * Held by AppActivateService while it checks for the opened app. The check calls reset() on each
 * tick that reads a top app and when it ends; nothing in the code reads what it would reset, so it
 * holds no state.
 */
public class AppActivateHelper {

    public void reset() {
    }
}
