package app.util2;

public class CpuUtils {

    /** The processors available to the process. */
    public static int getNumberOfCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
