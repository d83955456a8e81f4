/*
 * Runs a vertical, one-page-at-a-time short-video feed in which video cards and ad entries share
 * one list that backs the adapter. loadVideos fetches a batch from the recommendation or follow
 * endpoint, turns it into cards and then calls insertAds, which requests draw ads and swaps them
 * into the list at regular spacing. A page listener on ViewPagerLayoutManager starts the selected
 * page's player, releases the player of the page being left, logs stay time and exposure, and asks
 * for the next batch when the last page is reached. The follow feed, type 101, needs a session
 * token and shows an empty view without one; a "loginback" EventBus message reloads it.
 */
package app.video.feed;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils2;
import app.config.AppConfig;
import net.garrobex.RequestParams;
import app.network.exception.ApiException;
import app.navigation.BaseWebFragment;
import app.rx.MathUtils;
import player.ijk.PlayerManager;
import app.ad.model.AdSlot2;
import app.video.main.ad.request.AdRequest;
import app.video.core.config.AdConfig;
import app.video.main.item.FeedViewHolder;
import app.video.main.item.entry.AdItemEntry;
import app.video.main.item.entry.FeedEntry;
import app.video.main.item.entry.VideoCard;
import net.garrobex.ServiceRegistry;
import app.video.main.net.api.VideoService;
import app.video.base.ApiCallback;
import app.network.base.CommonParams;
import app.ui.likes.LoginFlow;
import app.notification2.ValueHolder;

import com.android.base.view.RecyclerView;
import com.raltaro.cvideo.application.App;
import com.raltaro.cvideo.model.VideoItem;
import com.raltaro.cvideo.view.ViewPagerLayoutManager;
import com.meltezo.adsdkgroup.model.CAdDataTTDrawTemplate;
import com.meltezo.adsdkgroup.utils.Ui;
import com.meltezo.player.minivideo.MiniVideoView;
import com.gaoyuan.cvideo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFeedFragment extends BaseWebFragment implements View.OnClickListener {

    /**
     * Backs the adapter, so indexes here are adapter positions. Ad entries are stored here too,
     * which means AdItemEntry is a subtype of VideoCard.
     */
    public List<VideoCard> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public ViewPagerLayoutManager layoutManager;
    public RecyclerView.BaseAdapter adapter;
    public Button loginButton;
    public FeedListener videoListener;
    /**
     * Each view holder gets this holder instead of the fragment; init fills in its value before
     * the adapter is created.
     */
    public ValueHolder<VideoFeedFragment> selfHolder = new ValueHolder<>();
    /**
     * Type 101 is the follow feed, which needs a token. Type 100 pages by ids kept in preferences.
     * Any other type pages by the ids of the current list.
     */
    public int feedType;
    public boolean firstShow;
    /**
     * Start of the current page's stay time. It is reset on show, on resume and each time a page
     * is released.
     */
    public long pageStartTime;
    /**
     * Index of the last slot insertAds has already examined, so later calls only scan newly
     * appended items. A refresh resets it to 0.
     */
    public int lastAdPosition;
    /**
     * Set while a request is in flight so repeated triggers, such as landing on the last page
     * again, don't start a second request.
     */
    public boolean loading;
    /**
     * Position of the page whose player is active. It starts at 1, but the first resumePlayback
     * sets it to 0.
     */
    public int currentIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void onPageShown() {
        pageStartTime = System.currentTimeMillis();
        // The follow feed shows its list only while a token exists, otherwise the empty view with
        // the login button.
        if (feedType == 101) {
            if (AppUtils2.isNotEmptyString(App.session.getToken())) {
                recyclerView.setVisibility(View.VISIBLE);
                findView(R.id.fragment_video_empty_view).setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                findView(R.id.fragment_video_empty_view).setVisibility(View.VISIBLE);
            }
        }

        // With the default state 0, showing this page releases the shared player.
        if (state == 0)
            PlayerManager.getInstance().release();
    }

    @Override
    public void onPageHidden() {
        // Leaving the page stops the fragment's tasks and pauses the shared player so nothing
        // plays in the background.
        stopTasks();
        PlayerManager.getInstance().pause();
    }

    @Override
    public void init() {
        firstShow = true;
        pageStartTime = System.currentTimeMillis();
        // Registered here and unregistered in onDetach. onMessageEvent receives on the main thread.
        EventBus.getDefault().register(this);
        selfHolder.value = this;
        recyclerView = findView(R.id.fragment_video_recyclerview);
        recyclerView.setItemViewCacheSize(3);
        loginButton = findView(R.id.fragment_video_login_button);
        loginButton.setOnClickListener(this);
        layoutManager = new ViewPagerLayoutManager(getActivity(), LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // This listener drives playback: release fires for the page being scrolled away and
        // selected fires for the page that settles.
        layoutManager.setPageListener(new ViewPagerLayoutManager.PageListener() {
            @Override
            public void onPageRelease(boolean isNext, int position, View v) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder instanceof FeedViewHolder) {
                    FeedViewHolder holder = (FeedViewHolder) viewHolder;
                    int progress = holder.progress;
                    // The holder's progress is a percentage. For example, progress 40 gives 0.4
                    // here and is logged as 40.0.
                    float percent = ((float) progress) / 100.0f;
                    AppUtils2.trackPageStay(feedType == 101 ? "关注页" : "首页", System.currentTimeMillis() - pageStartTime, 100 * percent, String.valueOf(items.get(position).getId()));
                }
                // Restarts the clock so the next page's stay is measured on its own.
                pageStartTime = System.currentTimeMillis();
                VideoFeedFragment.this.releasePlayer(v);
                // 释放广告的播放
                if (items.get(position) instanceof AdItemEntry) {
                    stopPlayback();
                }

                // Pauses both the shared player and the listener's player whatever kind of entry
                // was left.
                PlayerManager.getInstance().pause();
                if (videoListener != null) videoListener.pause();
                // isNext is true when moving to the following page, which is logged as an upward
                // swipe.
                if (isNext) {
                    AppUtils2.trackClick("首页", "上划");
                } else {
                    AppUtils2.trackClick("首页", "下划");
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, View v) {
                // Ad entries also pass this check, so switchPlayer and the exposure log run for
                // ads as well as videos.
                if (items.get(position) instanceof VideoCard) {
                    switchPlayer(VideoFeedFragment.this, position, v);

                    AppUtils2.trackNewsExposure(feedType == 101 ? "关注页" : "首页", items.get(position).getId(), "小视频曝光");
                }

                // Ads are tested before plain cards so an ad reports state 30 to the listener and
                // skips the uploader message.
                if (items.get(position) instanceof AdItemEntry) {
                    notifyState(items.get(position).getId(), 30);
                } else if (items.get(position) instanceof VideoCard) {

                    // Broadcasts the uploader id as a string message in the form "upaderid#<id>".
                    EventBus.getDefault().post("upaderid#" + items.get(position).getUploaderId());
                    if (videoListener != null) videoListener.onVideoSelected(items.get(position).data);
                }

                // Selecting the last page appends the next batch without a refresh. The loading
                // flag drops the call if a request is already running.
                if (position == AppUtils2.sizeOf(items) - 1 || items == null || items.isEmpty())
                    loadVideos(feedType, false);
            }

            @Override
            public void onInitComplete() {

            }
        });

        // Each holder gets selfHolder rather than the fragment itself.
        adapter = new FeedAdapter(this, items, (parent, viewType) -> new FeedViewHolder(selfHolder, parent, R.layout.mini_video_detail_item));
        recyclerView.setAdapter(adapter);

        // Without a token the follow feed returns before any request; a later "loginback" message
        // performs the first load.
        if (feedType == 101) {
            if (!AppUtils2.isNotEmptyString(App.session.getToken())) {
                recyclerView.setVisibility(View.GONE);
                findView(R.id.fragment_video_empty_view).setVisibility(View.VISIBLE);
                return;
            }
            recyclerView.setVisibility(View.VISIBLE);
            findView(R.id.fragment_video_empty_view).setVisibility(View.GONE);
        }

        // The first load is a refresh: it replaces the list and then inserts ads.
        loadVideos(feedType, true);
    }

    /**
     * Brings position pos to the top of the list. A position outside the visible range is scrolled
     * to directly; a visible one is scrolled by its own top offset.
     */
    public void scrollToPosition(int pos) {
        try {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            //得到要置顶的项的view
            if (pos <= first) {
                recyclerView.scrollToPosition(pos);
            } else if (pos <= last) {
                // Children are indexed from the first visible item. With first = 3 and pos = 5
                // this reads child 2, and scrolling by its top moves it to the top edge.
                View topView = recyclerView.getChildAt(pos - first);

                //最后的移动位置
                int top = topView.getTop();

                recyclerView.scrollBy(0, top);
            } else {
                recyclerView.scrollToPosition(pos);
            }
        } catch (Exception e) {
            // Failures such as a missing child view are only printed, so the call leaves the
            // scroll position unchanged.
            e.printStackTrace();
        }
    }


    /**
     * Only 0 lets onPageShown and onResume release the shared player; setState changes it.
     */
    public int state = 0;//0默认

    public void setState(int state) {
        this.state = state;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        switch (message) {
            case "loginback":
                // After login the follow feed either loads a fresh list or keeps the empty view if
                // no token was obtained.
                if (feedType == 101) {
                    if (AppUtils2.isNotEmptyString(App.session.getToken())) {
                        recyclerView.setVisibility(View.VISIBLE);
                        findView(R.id.fragment_video_empty_view).setVisibility(View.GONE);

                        loadVideos(feedType, true);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        findView(R.id.fragment_video_empty_view).setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "finishActivity":
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_video_login_button)
            showPage(LoginFlow.create(1));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Matches the register call in init, so no events reach a detached fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        pageStartTime = System.currentTimeMillis();
        if (feedType == 101) {
            if (AppUtils2.isNotEmptyString(App.session.getToken())) {
                recyclerView.setVisibility(View.VISIBLE);
                findView(R.id.fragment_video_empty_view).setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                findView(R.id.fragment_video_empty_view).setVisibility(View.VISIBLE);
            }
        }
        // Releases the shared player only while the navigator's top fragment is a FeedListener and
        // state is 0.
        if (getNavigator().topFragment() instanceof FeedListener && state == 0)
            PlayerManager.getInstance().release();
    }

    /**
     * Swaps ad entries into the list every adSpaceCount slots after lastAdPosition. Each ad
     * arrives asynchronously and replaces the card at its slot.
     */
    public final void insertAds() {
        try {
            // The follow feed gets no ads, and a list shorter than the spacing gets none either.
            if (feedType == 101) return;
            List<Integer> adPositions = new ArrayList<>();
            if (items.size() < AdConfig.get().adSpaceCount) {
                return;
            }
            // Worked example with spacing 5, lastAdPosition 0 and 10 items: indexes 4 and 9
            // qualify because 5 and 10 divide evenly, and lastAdPosition becomes 9. The next scan
            // then begins at 10.
            int index = lastAdPosition + 1;
            while (index < items.size()) {
                int i = index + 1;
                if (i % AdConfig.get().adSpaceCount == 0) {
                    adPositions.add(index);
                }
                index = i;
            }
            for (int i = 0; i < adPositions.size(); i++) {
                int pos = adPositions.get(i);
                // The loop counter i is passed as the request's index within this batch. Width and
                // height are the screen size in dp, with 30 subtracted from the height.
                AdRequest adRequest = AdRequest.create(this, "首页_draw视频", i
                        , null, AdSlot2.getProVariant(AdSlot2.DRAW).proId, Ui.px2dip(AppConfig.instance.getResources(), Ui.getScreenWidth()), Ui.px2dip(AppConfig.instance.getResources(), Ui.getScreenHeight()) - 30);
                // pos is captured for each request. The card at that slot is removed and replaced,
                // so the list size stays the same.
                adRequest.onAdLoaded = (feedAd) -> {
                    items.remove(pos);
                    VideoItem item = new VideoItem();
                    item.url = "http://video-cdn.example/media_platform_article_pic/2019-12-15/f0be1333-a7d9-43f9-8088-8bcd3aacd6f6.mp4";
                    item.avatar = "http://image-cdn.example/20191216/upload/10678A02BA474AD99D4DF7CDAECA00B5.jpg?x-oss-process=style/PIC_CONTENT_APPEND_ANDROID";
                    item.nickname = "示例用户";
                    item.hasLike = true;
                    item.commentNum = 22L;
                    item.likeNum = 33L;
                    item.description = "总有一个故事是忧伤的，是不完美的";
                    item.thumb = "http://video-cdn.example/media_platform_article_pic/2019-12-15/f0be1333-a7d9-43f9-8088-8bcd3aacd6f6.mp4";
                    item.uploaderId = 44;
                    // Starts from Integer.MIN_VALUE. The random value is negated after Math.abs,
                    // so the id is zero or negative; for MIN_VALUE, abs and negation both leave it
                    // negative.
                    int id = Integer.MIN_VALUE;
                    try {
                        Random random = new Random(System.currentTimeMillis());
                        id = Math.abs(random.nextInt()) * -1;
                    } catch (Exception e) {
                    }
                    item.id = id;
                    item.hasAttention = false;
                    AdItemEntry entry = new AdItemEntry(item, this);
                    entry.ad = (CAdDataTTDrawTemplate) feedAd;
                    items.add(pos, entry);

                    // A change notice fits here because the list length did not change.
                    adapter.notifyItemChanged(pos);
                };
                adRequest.onAdError = (error) -> {
                };
                adRequest.load();
            }
            // When no slot qualified, reading the last element throws; the catch then leaves
            // lastAdPosition as it was.
            lastAdPosition = adPositions.get(adPositions.size() - 1);
            adPositions.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final VideoItem getCurrentVideo() {
        // Returns null for an empty list, an out-of-range currentIndex, or an entry that is not a
        // VideoCard.
        FeedEntry entry = AppUtils2.isNotEmptyList(items) && currentIndex < AppUtils2.sizeOf(items) ? items.get(currentIndex) : null;
        return entry instanceof VideoCard ? ((VideoCard) entry).data : null;
    }

    public void stopPlayback() {
        if (null != videoListener) {
            videoListener.pause();
        }
    }

    /**
     * An empty list triggers a refresh and returns. Otherwise the method appends the next batch
     * and restarts the first visible page's player.
     */
    public void playVisible() {
        if (items == null || items.isEmpty()) {
            loadVideos(feedType, true);
            return;
        }
        loadVideos(feedType, false);

        try {
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            if (firstVisible <= items.size()) {
                View itemView = layoutManager.findViewByPosition(firstVisible);
                MiniVideoView player = itemView.findViewById(R.id.mini_video_detail_player);
                VideoItem video = getCurrentVideo();
                if (null == video || null == player)
                    return;
                // The 100 ms delay lets the first visible item's layout settle before playback
                // starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post("upaderid#" + video.uploaderId);
                        player.startDefault();

                    }
                }, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumePlayback() {
        // The first show starts from the first page.
        if (firstShow)
            currentIndex = 0;
        firstShow = false;

        try {
            // If no view exists yet at currentIndex, the resulting exception is caught and nothing
            // plays.
            if (currentIndex <= items.size()) {
                View itemView = layoutManager.findViewByPosition(currentIndex);
                MiniVideoView player = itemView.findViewById(R.id.mini_video_detail_player);
                VideoItem video = getCurrentVideo();
                if (null == video || null == player)
                    return;
                EventBus.getDefault().post("upaderid#" + video.uploaderId);
                player.startDefault();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void switchPlayer(VideoFeedFragment fragment, int position, View v) {
        // Acts only when the page really changed, the position exists and a view was given.
        // currentIndex is updated before getCurrentVideo so that it reads the new page.
        if (fragment.currentIndex != position && position < fragment.items.size() && v != null) {
            fragment.currentIndex = position;
            MiniVideoView player = v.findViewById(R.id.mini_video_detail_player);
            VideoItem video = fragment.getCurrentVideo();
            if (null == video || null == player)
                return;
            player.startDefault();
        }
    }

    public void notifyState(int adId, int stateCode) {
        if (null == videoListener)
            return;
        // Forwards the entry id and a state code, such as 30 for a selected ad, to the listener if
        // one is attached.
        videoListener.onStateChanged(adId, stateCode);
    }

    /**
     * withAds true means refresh: the list is replaced and ads are inserted. False means append to
     * the end. Only one request runs at a time.
     */
    public final void loadVideos(int type, boolean withAds) {
        if (loading) {
            return;
        }
        int oldestId = 0, latestId = 0;
        // Type 100 sends the id range stored from the previous type-100 response instead of
        // reading the current list.
        if (type == 100) {
            oldestId = AppUtils2.getIntPref("lastvideoid", 0);
            latestId = AppUtils2.getIntPref("firstvideoid", 0);
        } else if (items != null && !items.isEmpty()) {
            // A refresh sends the newest id it holds; an append sends 0 and relies on oldestId.
            latestId = !withAds ? 0 : items.get(0).getId();
            try {
                // A trailing ad entry is skipped so the oldest real card's id is sent. For a list
                // with a single ad, the index -2 throws and oldestId stays 0.
                oldestId = items.get(items.size() - 1) instanceof AdItemEntry
                        ? items.get(items.size() - 2).getId()
                        : items.get(items.size() - 1).getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Set before the request is built, and cleared again in both onSuccess and onError.
        loading = true;
        ServiceRegistry serviceManager = ServiceRegistry.Singleton.instance;
        boolean attention = type == 101;
        VideoService.Api api = serviceManager.getService(VideoService.Api.class);
        String url = AppUtils2.buildApiUrl(attention ? "video/attention" : "video/recommendation");
        Map<String, Object> commonParams = CommonParams.build();
        RequestParams params = RequestParams.createDefault();
        params.put("latestId", latestId);
        params.put("oldestId", oldestId);
        params.put("count", 10);
        // The callback is built with the fragment's disposables, and the stream passes through
        // bindLifecycle and applySchedulers before subscription.
        MathUtils.bindLifecycle(MathUtils.applySchedulers(api.request(url, commonParams, params.params))).subscribe(new ApiCallback<List<VideoItem>>(disposables) {
            @Override
            public void onSuccess(List<VideoItem> videos) {

                // Stores the first id, and the last id only when more than one video came back,
                // for the next type-100 request.
                if (type == 100 && videos != null && !videos.isEmpty()) {
                    AppUtils2.getPrefsEditor().putInt("firstvideoid", videos.get(0).id).commit();
                    int count = videos.size();
                    if (count > 1) {
                        AppUtils2.getPrefsEditor().putInt("lastvideoid", videos.get(count - 1).id).commit();
                    }
                }
                // In refresh mode the list and the ad scan position are reset before the new cards
                // are added, so insertAds scans from the start.
                if (withAds) {
                    items.clear();
                    lastAdPosition = 0;
                    items.addAll(AppUtils2.toVideoCards(videos, VideoFeedFragment.this));
                    adapter.notifyDataSetChanged();
                    insertAds();
                    loading = false;

                    if (!videos.isEmpty())
                        AppUtils2.trackNewsExposure(type == 101 ? "关注页" : "首页", videos.get(0).id, "小视频曝光");

                    if (type == 101) {
                        if (TextUtils.isEmpty(App.session.getToken())) {
                            recyclerView.setVisibility(View.GONE);
                            VideoFeedFragment.this.findView(R.id.fragment_video_empty_view).setVisibility(View.VISIBLE);
                        } else {
                            updateEmptyView(VideoFeedFragment.this);
                        }
                    }

                    // Nothing follows when the refresh came back empty; otherwise AdLoadCallback
                    // runs 200 ms later with the fetched videos.
                    if (items == null || items.isEmpty())
                        return;
                    new Handler().postDelayed(new AdLoadCallback(VideoFeedFragment.this, videos), 200);
                } else {
                    // The old size is recorded before adding so the insert notice covers exactly
                    // the new range.
                    int start = items.size();
                    items.addAll(AppUtils2.toVideoCards(videos, VideoFeedFragment.this));
                    adapter.notifyItemRangeInserted(start, videos.size());
                    loading = false;
                    // Runs after loading is cleared; it only scans the slots past lastAdPosition.
                    insertAds();

                    if (type == 101) {
                        if (!TextUtils.isEmpty(App.session.getToken())) {
                            updateEmptyView(VideoFeedFragment.this);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            VideoFeedFragment.this.findView(R.id.fragment_video_empty_view).setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                loading = false;
                // On failure the list is kept as it is and the follow feed's empty view is brought
                // up to date.
                updateEmptyView(VideoFeedFragment.this);
            }
        });
    }

    public final void releasePlayer(View itemView) {
        // Releases the MiniVideoView inside an item view. A null view or a view without the player
        // is ignored.
        if (null == itemView)
            return;
        MiniVideoView playerView = itemView.findViewById(R.id.mini_video_detail_player);
        if (null != playerView) {
            playerView.releaseVideo();

        }
    }

    public static void updateEmptyView(VideoFeedFragment feedFragment) {
        // Only the follow feed changes here. An empty list shows the no-follow message without the
        // login button; a non-empty list shows the list again.
        if (feedFragment.feedType == 101) {
            if (feedFragment.items.isEmpty()) {
                feedFragment.recyclerView.setVisibility(View.GONE);
                feedFragment.findView(R.id.fragment_video_empty_view).setVisibility(View.VISIBLE);
                feedFragment.findView(R.id.fragment_video_login_button).setVisibility(View.GONE);
                ((ImageView) feedFragment.findView(R.id.fragment_video_tt1)).setImageResource(R.mipmap.bg_no_atten);
                ((TextView) feedFragment.findView(R.id.fragment_video_tt2)).setText("暂无关注人动态");
                ((TextView) feedFragment.findView(R.id.fragment_video_tt3)).setText("快去寻找更多视频博主吧");
            } else {
                feedFragment.recyclerView.setVisibility(View.VISIBLE);
                feedFragment.findView(R.id.fragment_video_empty_view).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static accessors give other code the fragment's list view and adapter, and a way to run
     * insertAds.
     */
    public static RecyclerView getRecyclerView(VideoFeedFragment videoFragment) {
        return videoFragment.recyclerView;
    }

    public static RecyclerView.BaseAdapter getAdapter(VideoFeedFragment videoFragment) {
        return videoFragment.adapter;
    }

    public static void insertAdsFor(VideoFeedFragment videoFragment) {
        videoFragment.insertAds();
    }

}
