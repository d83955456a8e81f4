/*
 * Maps a BaseResponse to an Observable that emits its result or fails with an ApiException; any
 * other input type fails the cast.
 */
package net.garrobex;

import com.android.base.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class ResponseMapper<T> implements Function {

    @Override
    public Object apply(Object object) throws Exception {
        BaseResponse response = (BaseResponse) object;
        return Observable.create(new ResponseOnSubscribe(response));
    }

}
