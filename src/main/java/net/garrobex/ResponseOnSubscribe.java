/*
 * Checks the stored BaseResponse on each subscription: a success emits its result through onNext,
 * and any other outcome signals an ApiException carrying the response's code and message.
 */
package net.garrobex;

import com.android.base.net.BaseResponse;

import app.network.exception.ApiException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ResponseOnSubscribe implements ObservableOnSubscribe {

    public final BaseResponse response;

    public ResponseOnSubscribe(BaseResponse response) {
        this.response = response;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        if (response.isSuccess()) {
            emitter.onNext(response.result);
        } else {
            emitter.onError(new ApiException(response.code, response.message));
        }
    }

}
