package app.constants;

public class AppConstants {
    public static String APP_NAME = "cvideo";
}
