/*
 * An ApiCallback that passes only the disposable container to its base class and, on success, just
 * casts the result to BaseResponse.
 */
package app.ui.likes;

import com.android.base.net.BaseResponse;

import app.video.base.ApiCallback;
import io.reactivex.disposables.CompositeDisposable;

public class EmptyResponseCallback extends ApiCallback {
    public EmptyResponseCallback(LoginCallback callback, CompositeDisposable subscription) {
        super(subscription);
    }

    @Override
    public void onSuccess(Object o) {
        BaseResponse baseResponse = (BaseResponse) o;
    }
}
