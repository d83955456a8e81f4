package net.garrobex;

import com.android.base.net.BaseResponse;

public class ResponseMapper<T> implements d.a.p.c_2 {

    /**
     * Wraps each BaseResponse in a ResponseOnSubscribe, so an unsuccessful response becomes an
     * ApiException.
     */
    @Override
    public Object apply(Object object) throws Exception {
        BaseResponse response = (BaseResponse) object;
        return d.a.e_2.a(new ResponseOnSubscribe(this, response));
    }

}
