/*
 * Runnable that removes child from parent when run, for posting the removal to run later.
 */
package app.util2;

import android.view.View;
import android.view.ViewGroup;

public final class RemoveViewTask implements Runnable {
    public final ViewGroup parent;
    public final View child;

    public RemoveViewTask(ViewGroup parent, View child) {
        this.parent = parent;
        this.child = child;
    }

    @Override
    public void run() {
        // Must run on the thread that owns parent's view hierarchy.
        parent.removeView(child);
    }
}
