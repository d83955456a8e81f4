/*
 * Raw-typed ObservableTransformer for compose.
 */
package app.util2;

import app.util.AppUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class SchedulerTransformer implements ObservableTransformer {
    @Override
    public ObservableSource apply(Observable upstream) {
        // Upstream work runs on AppUtils2's IO scheduler, and results are delivered on the Android
        // main thread.
        return upstream.subscribeOn(AppUtils2.getIoScheduler()).observeOn(AndroidSchedulers.mainThread());
    }
}
