package app.core;

/**
 * The app's contact details, as the settings and about pages show them.
 */
public class SdkHelper {

    public static class InstanceHolder {
        public static final SdkHelper INSTANCE = new SdkHelper();
    }

    public static SdkHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** The official QQ group's number. */
    public String prepareQqGroup() {
        return "123456789";
    }

    /** The company behind the app. */
    public String prepareCompanyInfo() {
        return "示例软件工作室";
    }
}
