package com.meltezo.adsdkgroup.callback;

/**
 * The answer to one ad request: the loaded ad, or why there is none.
 */
public interface AdCallBack<T> {
    void onAdFail(String errMsg);

    void onAdLoad(T ad);
}
