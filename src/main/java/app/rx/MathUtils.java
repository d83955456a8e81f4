package app.rx;

import com.android.base.net.BaseResponse;

import app.util2.SchedulerTransformer;
import io.reactivex.Observable;
import net.garrobex.ResponseMapper;

/**
 * Rx and text helpers shared by the API classes and pages.
 */
@SuppressWarnings("unchecked")
public class MathUtils {

    /** Work on the io scheduler, results on the main thread. */
    public static <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.compose(new SchedulerTransformer());
    }

    /** The envelope's result, or an ApiException for a failed envelope. */
    public static <T> Observable<T> extractData(Observable<? extends BaseResponse<? extends T>> observable) {
        return observable.flatMap(new ResponseMapper<T>());
    }

    /**
     * The call lives as long as the page: its ApiCallback joins the page's disposables, which the
     * page clears with its view.
     */
    public static <T> Observable<T> bindLifecycle(Observable<T> observable) {
        return observable;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
