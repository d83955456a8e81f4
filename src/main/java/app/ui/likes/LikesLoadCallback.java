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
    public void onSuccess(Object obj) {
        List<VideoItem> vds = (List) obj;
        // An empty page neither advances page nor adds items; it only refreshes the empty state.
        if (vds.isEmpty()) {
            LikesFragment.updateEmptyState(fragment);
            return;
        }
        // Advancing first makes the next fetch ask for the following page.
        fragment.page = LikesFragment.getPage(fragment) + 1;
        LikesFragment.getVideos(fragment).addAll(vds);
        // start is the index of the first new card.
        int start = fragment.items.size();
        fragment.items.addAll(AppUtils2.toVideoCards(vds, fragment));
        if (LikesFragment.getAdapter(fragment) != null) {
            LikesFragment.getAdapter(fragment).notifyItemRangeInserted(start, vds.size());
        }
        LikesFragment.updateEmptyState(fragment);
    }

    @Override
    public void onError(ApiException th) {
        super.onError(th);
    }
}
