package app.reactive.core.util.helper;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.EndConsumerHelper;

/**
 * The check of RxJava's end consumers: a second subscription of one observer is disposed and
 * reported, and only the first is accepted.
 */
public class SubscriptionValidator {

    public static boolean validate(Disposable current, Disposable next, Class<?> observer) {
        return EndConsumerHelper.validate(current, next, observer);
    }
}
