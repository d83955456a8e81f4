/*
 * Handles one page of liked videos. It advances the fragment's page counter, appends the raw
 * videos and their cards to the fragment's two lists, notifies the adapter of the inserted range
 * and refreshes the empty state.
 */
package app.ui.likes;

import com.raltaro.cvideo.model.VideoItem;

import java.util.List;

import app.network.exception.ApiException;
import app.util.AppUtils2;
import app.video.base.ApiCallback;
import io.reactivex.disposables.CompositeDisposable;

public class LikesLoadCallback extends ApiCallback {
    public final LikesFragment fragment;

    public LikesLoadCallback(LikesFragment likesFragment, CompositeDisposable subscription) {
        super(subscription);
        this.fragment = likesFragment;
    }

    @Override
    public void onSuccess(Object result) {
        List<VideoItem> videos = (List) result;
        // An empty page leaves page unchanged and only refreshes the empty state, which shows the
        // empty view only if nothing has been loaded before.
        if (videos.isEmpty()) {
            LikesFragment.updateEmptyState(fragment);
            return;
        }
        fragment.page = LikesFragment.getPage(fragment) + 1;
        LikesFragment.getVideos(fragment).addAll(videos);
        // start is taken before appending, so the insert range covers just the new rows. With 10
        // rows present and 10 arriving, rows 10 to 19 are reported.
        int start = fragment.items.size();
        fragment.items.addAll(AppUtils2.toVideoCards(videos, fragment));
        // The adapter can still be null if a result arrives before init assigns it.
        if (LikesFragment.getAdapter(fragment) != null) {
            LikesFragment.getAdapter(fragment).notifyItemRangeInserted(start, videos.size());
        }
        LikesFragment.updateEmptyState(fragment);
    }

    @Override
    public void onError(ApiException e) {
        super.onError(e);
    }
}
