package net.garrobex;

import com.android.base.net.BaseResponse;

import app.network.exception.ApiException;

import d.a.f_2;
import d.a.g_2;

public class ResponseOnSubscribe implements g_2 {

    public final BaseResponse response;

    public ResponseOnSubscribe(ResponseMapper mapper, BaseResponse response) {
        this.response = response;
    }

    @Override
    public void subscribe(f_2 emitter) throws Exception {
        if (response.isSuccess()) {
            Object result = response.result;
            ((d.a.q.e.b.b_2.a_2) emitter).a(result);
        } else {
            ((d.a.q.e.b.b_2.a_2) emitter).a(new ApiException(response.code, response.message));
        }
    }

}
