/*
 * Declares the Retrofit call for the video feeds: a GET whose full address, headers and query
 * parameters all come from the caller, answered by a plain list of videos.
 */
package app.video.main.net.api;

import com.raltaro.cvideo.model.VideoItem;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class VideoService {

    /** The feeds (video/recommendation, video/attention): the answer is the list itself. */
    public interface Api {
        @GET
        Observable<List<VideoItem>> request(@Url String url, @HeaderMap Map<String, Object> header, @QueryMap Map<String, Object> params);
    }
}
