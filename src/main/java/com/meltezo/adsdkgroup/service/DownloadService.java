package com.meltezo.adsdkgroup.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * A file download: the body is streamed, not read into memory.
 */
public interface DownloadService {
    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);
}
