/*
 * Shows a paged two-column grid of the user's liked videos, with an empty-state view when there
 * are none. init sets up the list, its listeners and the adapter, then requests the first page.
 * LikesLoadCallback appends each result to the shared lists and advances the page counter. items
 * backs the adapter, and videos holds the same results as raw VideoItems for the player. init must
 * run before any load result arrives, because updateEmptyState uses listView without a null check.
 */
package app.ui.likes;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.view.CHGridLayoutManager;
import com.android.base.view.RecyclerView;
import com.raltaro.cvideo.model.VideoItem;
import com.gaoyuan.cvideo.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.ImageLoader;
import app.video.main.item.entry.FeedEntry;
import app.video.main.item.entry.VideoCard;
import app.navigation.BaseWebFragment;
import app.reward.AlternatingItemDecoration;
import app.ui.player.PlayParams;
import app.util.AppUtils2;
import app.util2.ActionBarHolder;
import app.video.api.LikeApi;

public class LikesFragment extends BaseWebFragment {
    /**
     * Set in init; later paging and empty-state updates rely on it.
     */
    public RecyclerView listView;
    public ActionBarHolder titleBar;
    public RecyclerView.BaseAdapter adapter;
    public AlternatingItemDecoration itemDecoration;
    /**
     * Starts at 0 and is advanced only by LikesLoadCallback after a non-empty page, so it always
     * names the next page to request.
     */
    public int page;

    /**
     * The exact list the adapter wraps. Appending to it and then notifying the adapter is how new
     * rows appear.
     */
    public List<FeedEntry> items = new ArrayList<>();
    /**
     * Handed whole to the player on a card click, with the clicked position as the index.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();

    /**
     * Static entry point used by LikesBackListener to trigger the next fetch.
     */
    public static void loadNextPage(LikesFragment fragment) {
        fragment.fetchPage();
    }

    // 列表为空时显示空页面，否则显示列表
    public static void updateEmptyState(LikesFragment fragment) {
        // The empty branch refills the image and both tip texts every time it runs, not just once.
        if (fragment.items.isEmpty()) {
            fragment.listView.setVisibility(View.GONE);
            fragment.findView(R.id.fragment_video_empty_view1).setVisibility(View.VISIBLE);
            ((ImageView) fragment.findView(R.id.fragment_video_tt11)).setImageResource(R.mipmap.bg_no_like);
            TextView tips = fragment.findView(R.id.fragment_video_tt21);
            tips.setTextColor(fragment.getColorInt(R.color.color_84898e));
            tips.setText("暂无喜欢的内容");
            TextView hint = fragment.findView(R.id.fragment_video_tt31);
            hint.setTextColor(fragment.getColorInt(R.color.color_c7c7c7));
            hint.setText("快去点赞你喜欢的视频吧");
        } else {
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.findView(R.id.fragment_video_empty_view1).setVisibility(View.GONE);
        }
    }

    /**
     * Accessors used by LikesLoadCallback to read the page counter, raw list and adapter.
     */
    public static int getPage(LikesFragment fragment) {
        return fragment.page;
    }

    public static ArrayList getVideos(LikesFragment fragment) {
        return fragment.videos;
    }

    public static RecyclerView.BaseAdapter getAdapter(LikesFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recycler_view;
    }

    /**
     * Requests 10 liked videos for the current page. After an empty result page is unchanged, so
     * calling again asks for the same page.
     */
    public final void fetchPage() {
        LikeApi.InstanceHolder.INSTANCE.getLikedVideos(page, 10).subscribe(new LikesLoadCallback(this, disposables));
    }

    @Override
    public void init() {
        listView = findView(R.id.layout_recycler_view_recylcer);
        titleBar = getActionBarHolder();
        titleBar.titleView.setText("我的点赞");

        itemDecoration = new AlternatingItemDecoration(1, false);
        listView.addItemDecoration(itemDecoration);
        // Two columns. SingleSpanLookup gives every item one span, so cards sit two per row.
        final GridLayoutManager layoutManager = new CHGridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new SingleSpanLookup(this));
        listView.setLayoutManager(layoutManager);
        // Refresh only logs; the back listener is what loads more pages.
        listView.setOnRefreshListener(new LikesRefreshListener(this)).setBackListener(new LikesBackListener(this));

        adapter = new LikesAdapter(this, items, new LikesViewHolderFactory(this));
        listView.setAdapter(adapter);

        // First request. page is still 0 unless an earlier load advanced it.
        LikeApi.InstanceHolder.INSTANCE.getLikedVideos(page, 10).subscribe(new LikesLoadCallback(this, disposables));

        AppUtils2.trackPageView("我的点赞");
    }

    /**
     * Card holder showing a liked video's cover, title and like count, and opening the player on
     * tap.
     */
    public class LikesViewHolder extends RecyclerView.BaseHolder {
        public RelativeLayout root;
        public TextView title;
        public ImageView cover;
        public TextView likeCount;

        public LikesViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }

        @Override
        public void bindViews() {
            root = (RelativeLayout) findView(R.id.item_list_upper_own_root);
            cover = (ImageView) findView(R.id.item_list_upper_own_img);
            title = (TextView) findView(R.id.item_list_upper_own_title);
            likeCount = (TextView) findView(R.id.item_list_upper_own_like);
        }

        @Override
        public void bind(final int position) {
            FeedEntry entry = (FeedEntry) getItem(position);
            // Entries that are not VideoCards keep whatever the recycled views showed, but still
            // get the click listener below.
            if (entry instanceof VideoCard) {
                final VideoCard card = (VideoCard) entry;
                ImageLoader.load(LikesFragment.this, card.getCoverUrl()).into(cover);
                // Counts above 10000 are shown in units of 10000 with one decimal, e.g. 12345
                // gives 1.2345, shown as "1.2W赞". Exactly 10000 is not above the threshold, so it
                // shows "10000赞".
                String cntText = card.getLikeCount() > 10000L ? String.format(Locale.CHINA, "%.1fW赞", card.getLikeCount() / 10000.0) : card.getLikeCount() + "赞";
                likeCount.setText(cntText);
                // The selected state mirrors whether the user currently likes the card.
                likeCount.setSelected(card.isLiked());
                title.setText(card.getTitle());
            }

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // page is read at click time, while position is the value captured when the
                    // row was bound. position indexes videos, which grows in step with items.
                    showPage(PlayParams.create(1000, page, position, videos, 0));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
