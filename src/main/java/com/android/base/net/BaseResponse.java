package com.android.base.net;

/**
 * The server's envelope: code 0 is success, result holds the payload.
 */
public class BaseResponse<T> {
    public int code;
    public String message;
    public T result;

    public boolean isSuccess() {
        return code == 0;
    }
}
