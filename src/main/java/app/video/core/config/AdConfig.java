package app.video.core.config;

import com.raltaro.cvideo.remote.model.VmConfig;

/** The server's ad settings (VmConfig), as ConfigCallback last set them; all 0 until then. */
public class AdConfig {
    public static VmConfig config = new VmConfig();

    public static VmConfig get() {
        return config;
    }

    public static void set(VmConfig config) {
        AdConfig.config = config;
    }
}
