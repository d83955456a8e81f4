/*
 * Base holder for news rows. bindViews finds the title, time, source and first-image views, bind
 * fills them from the item at a position, and onItemClick opens a NewsDetailFragment for the
 * clicked item through the host fragment. Subclasses call super.bind first and then reuse newsKH
 * for their extra images.
 */
package app.news2;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.FragmentGetter;
import app.navigation.BaseWebFragment;
import com.android.base.remote.VmNews.NewsKH;
import com.android.base.view.RecyclerView;
import com.meltezo.news.R;

public abstract class NewsViewHolder extends RecyclerView.BaseHolder {
    public BaseWebFragment host;
    public TextView newsTitle;
    public TextView newsTime;
    public TextView newsSource;
    public ImageView newsImage1;

    public NewsKH newsKH;

    public NewsViewHolder(BaseWebFragment host, ViewGroup parent, int id) {
        super(parent, id);
        // host is the fragment used to show the detail page on click.
        this.host = host;
    }

    @Override
    public void bindViews() {
        // Every layout used with this holder must contain these four ids. HomeFragment calls
        // bindViews right after construction, before any bind.
        newsTitle = (TextView) findView(R.id.news_title);
        newsTime = (TextView) findView(R.id.news_time);
        newsImage1 = (ImageView) findView(R.id.news_image1);
        newsSource = (TextView) findView(R.id.news_source);
    }

    @Override
    public void bind(int position) {
        // Kept in a field so subclasses read the same item after super.bind returns.
        this.newsKH = (NewsKH) getItem(position);
        newsTitle.setText(newsKH.getTitle());
        newsTime.setText(newsKH.getTime());
        // get(0) is read unconditionally, so every item needs at least one image.
        FragmentGetter.with(newsImage1.getContext())
                .load(newsKH.getImages().get(0))
                .into(newsImage1);

        newsSource.setText(newsKH.uperName);
    }

    /**
     * 打开详情
     */
    @Override
    public void onItemClick(int position, int viewtype) {
        super.onItemClick(position, viewtype);
        // The item is read again by the clicked position rather than taken from the cached newsKH.
        NewsKH newsKH = (NewsKH) getItem(position);
        NewsDetailFragment detail = new NewsDetailFragment();
        // url has to be set before showPage, because NewsDetailFragment loads it in init.
        detail.url = newsKH.getUrl();
        host.showPage(detail);
    }
}
