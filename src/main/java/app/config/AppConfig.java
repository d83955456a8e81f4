package app.config;

import com.raltaro.cvideo.application.App;

/**
 * Global holder of the running application, set in App.onCreate.
 */
public class AppConfig {
    public static App instance;
}
