/*
 * Adapts RxJava's Observer to the app's API callbacks. The four Observer methods are final, so
 * subclasses only override onStart, onSuccess and onError(ApiException). The CompositeDisposable
 * may be null; then the call is not tracked by any page.
 */
package app.video.base;

import app.network.exception.ApiException;
import app.util.AppUtils2;
import app.util2.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one API call. The subscription joins the page's disposables until the call ends;
 * a result goes to onSuccess, a failure to onError as an ApiException.
 */
public abstract class ApiCallback<T> implements Observer<T> {
    public CompositeDisposable disposables;
    /**
     * Held so that release removes exactly this subscription and no other one from the shared set.
     */
    public Disposable disposable;

    public ApiCallback(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    public void onStart() {
    }

    public abstract void onSuccess(T data);

    /**
     * By default this only logs the code and message; override it to tell the user.
     */
    public void onError(ApiException e) {
        Logger.error("app_log", "api error", e.code, e.message);
    }

    @Override
    public final void onSubscribe(Disposable d) {
        disposable = d;
        if (disposables != null) {
            disposables.add(d);
        }
        // Runs after the subscription is tracked, so a page clearing its disposables in onStart
        // still cancels this call.
        onStart();
    }

    @Override
    public final void onNext(T data) {
        onSuccess(data);
    }

    @Override
    public final void onError(Throwable e) {
        // Any Throwable is turned into an ApiException before the handler sees it; release
        // follows, so the handler runs while the call is still tracked.
        onError(AppUtils2.toApiException(e));
        release();
    }

    @Override
    public final void onComplete() {
        release();
    }

    /**
     * CompositeDisposable.delete removes without disposing. It does nothing if onSubscribe never
     * ran or no set was given.
     */
    public final void release() {
        if (disposables != null && disposable != null) {
            disposables.delete(disposable);
        }
    }
}
