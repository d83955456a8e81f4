/*
 * Shows the news feed. init builds the list with a divider, pull-to-refresh and a back callback,
 * picks a row holder from each item's type, and starts the first load. loadNews turns on both
 * progress indicators and subscribes a NewsObserver to the repository's fetchNews call, handing it
 * the fragment and the refresh flag. The adapter and newsItems hold the same list object, so what
 * the observer puts into the fragment's list is what the rows show. The back key is consumed here:
 * a second press within one second calls exit().
 */
package app.news2;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;

import app.callback.BackListener;
import app.navigation.BaseWebFragment;
import app.network.base.BaseObserver;
import app.network.exception.ApiException;
import app.news.NewsRepository;
import app.toast.ToastUtil;
import com.android.base.remote.VmNews.NewsKH;
import com.android.base.view.RecyclerView;
import com.meltezo.news.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseWebFragment {
    public RecyclerView newsList;

    @Override
    public int getLayoutId() {
        return R.layout.home_news;
    }

    @Override
    public void init() {
        newsList = findView(R.id.news);
        newsList.addItemDecoration(new DividerDecoration());
        // setup() returns an object whose setters chain. The refresh callback loads with refresh
        // true and the back callback with refresh false. newsItems is assigned inside the
        // adapter's constructor argument, so the field and the adapter share one list.
        newsList.setup()
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadNews(true);
                    }
                })
                .setBackListener(new BackListener() {
                    @Override
                    public void back() {
                        loadNews(false);
                    }
                })
                .setAdapter(new RecyclerView.BaseAdapter(newsItems = new ArrayList<>(),
                        new RecyclerView.HolderCreator() {
                            @Override
                            public RecyclerView.BaseHolder create(ViewGroup parent, int viewType) {
                                // This creator is passed to createHolder below for view types
                                // other than 1, 2 and 3. It uses the small single-image layout.
                                return new SingleImageViewHolder(HomeFragment.this, parent, R.layout.image);
                            }
                        }) {
                    @Override
                    public int getItemViewType(int position) {
                        // The item's getType value is the view type. 1 selects
                        // MultiImageViewHolderAlt, 2 the large single image, 3
                        // MultiImageViewHolder, and any other value the fallback creator.
                        NewsKH item = (NewsKH) items.get(position);
                        return item.getType();
                    }

                    @Override
                    public RecyclerView.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        // Each branch wires its holder the same way. It links the adapter, runs
                        // bindViews so the views are found before any bind, and registers the
                        // holder as the row's click listener so onItemClick opens the detail page.
                        // Types 1 and 3 share the image_multi layout but use different holder
                        // classes.
                        if (viewType == 1) {
                            MultiImageViewHolderAlt holderAlt = new MultiImageViewHolderAlt(HomeFragment.this, parent, R.layout.image_multi);
                            holderAlt.adapter = this;
                            holderAlt.bindViews();
                            holderAlt.itemView.setOnClickListener(holderAlt);
                            return holderAlt;
                        } else if (viewType == 2) {
                            SingleImageViewHolder holder = new SingleImageViewHolder(HomeFragment.this, parent, R.layout.image_large);
                            holder.adapter = this;
                            holder.bindViews();
                            holder.itemView.setOnClickListener(holder);
                            return holder;
                        } else if (viewType == 3) {
                            MultiImageViewHolder holder = new MultiImageViewHolder(HomeFragment.this, parent, R.layout.image_multi);
                            holder.adapter = this;
                            holder.bindViews();
                            holder.itemView.setOnClickListener(holder);
                            return holder;
                        }
                        return createHolder(creator, parent, viewType);
                    }
                });
        loadNews(false);
    }

    public final void loadNews(boolean refresh) {
        // Both indicators go on before the request. Of the code here, only the error override
        // below turns them off.
        newsList.setRefreshing(true);
        newsList.setLoadingMore(true);

        // The request arguments are fixed: an empty string and "12". refresh is not part of the
        // request; it only travels to the observer.
        NewsRepository.InstanceHolder.INSTANCE
                .fetchNews("", "12")
                .subscribe(new NewsObserver(this, refresh) {
                    @Override
                    public void handleError(ApiException eInfo) {
                        // super runs first, so BaseObserver's own error handling happens before
                        // the indicators are cleared.
                        super.handleError(eInfo);

                        // stop refresh ui
                        HomeFragment.this.newsList.setRefreshing(false);
                        HomeFragment.this.newsList.setLoadingMore(false);
                    }
                });
    }

    // list adapter binding data
    public List<NewsKH> newsItems;

    /**
     * The field is static, so the timestamp is shared by every HomeFragment and outlives a single
     * instance. Starting at 0 makes the first press always show the toast.
     */
    public static long lastBackTime = 0;

    @Override
    public boolean onBackPressed() {
        // Returns true in every case, reporting the press as handled. Leaving only happens through
        // exit() in handleBack.
        handleBack();
        return true;
    }

    public void handleBack() {

        long now = System.currentTimeMillis();
        // Presses at t=0 and t=800 ms exit. Presses at t=0 and t=1500 ms only show the toast
        // again. lastBackTime is updated on every press, so each toast restarts the one-second
        // window.
        if (now - lastBackTime > 1000) {
            ToastUtil.show("再按一次返回退出应用");
        } else {
            exit();
        }
        lastBackTime = now;
    }

    /**
     * Returns the field itself, the same list object the adapter holds, so changes through it
     * reach the adapter's data.
     */
    public static List<NewsKH> getNewsList(HomeFragment fragment) {
        return fragment.newsItems;
    }

    /**
     * One load of the list: BaseObserver's onNext adds the page to fragment's list, in place of
     * its rows when refresh is set.
     */
    public static class NewsObserver extends BaseObserver<List<NewsKH>> {
        public HomeFragment fragment;
        public boolean refresh;

        public NewsObserver(HomeFragment fragment, boolean refresh) {
            // Hands the fragment's disposables to BaseObserver, so the subscription is registered
            // with the fragment's container.
            super(fragment.disposables);
            this.fragment = fragment;
            this.refresh = refresh;
        }
    }
}
