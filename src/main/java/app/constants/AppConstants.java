package app.constants;

public class AppConstants {
    public static String APP_NAME = "cvideo";
    /** The device id; empty until it is known. */
    public static String DEV_ID = "";
    public static String CLIENT_VER = "1.0.5.2";
    public static String CHANNEL = "default";
}
