// Stand-in for the Kuaishou ad SDK (its video disk cache): keeps the directory and limits it was
// opened with.
package c.o.a.f.a.c;

import java.io.File;
import java.io.IOException;

public class a_2 {

    public final File directory;
    public final int appVersion;
    public final int valueCount;
    public final long maxSize;

    private a_2(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static a_2 a(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new a_2(directory, appVersion, valueCount, maxSize);
    }
}
