package app.callback;

import android.os.Bundle;

/** Makes a T from the given arguments. */
public interface BundleFactory<T> {
    T create(Bundle args);
}
