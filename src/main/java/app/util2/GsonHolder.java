/*
 * Holds one shared Gson instance, built when the class is first loaded.
 */
package app.util2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

public class GsonHolder {
    public static Gson gson = null;

    static {
        // Gson skips static and transient fields by default. This list replaces that default, so
        // final and volatile fields are skipped as well, when writing and when reading.
        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(
                        Modifier.FINAL,
                        Modifier.STATIC,
                        Modifier.TRANSIENT,
                        Modifier.VOLATILE
                )
                .create();
    }
}
