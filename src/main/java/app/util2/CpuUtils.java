package app.util2;

public class CpuUtils {

    /** The processors this JVM may use. */
    public static int getNumberOfCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
