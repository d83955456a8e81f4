package com.android.base.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.callback.BackListener;

/**
 * The app's list view. A pull of 64dp down while the list is at its top calls the refresh
 * listener; scrolling down to the end calls the back listener, which loads more. While refreshing
 * or loading more (as the caller sets them), those calls are not made.
 */
public class RecyclerView extends android.support.v7.widget.RecyclerView {
    public SwipeRefreshLayout.OnRefreshListener refreshListener;
    public BackListener backListener;
    public boolean refreshing;
    public boolean loadingMore;
    public float pullStartY;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays the items out in one vertical column. */
    public RecyclerView setup() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        return this;
    }

    /** Lays the items out in a vertical grid of spanCount columns. */
    public RecyclerView setup(int spanCount) {
        setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        return this;
    }

    public RecyclerView setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RecyclerView setBackListener(BackListener listener) {
        backListener = listener;
        return this;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pullStartY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && refreshListener != null && !refreshing
                && !canScrollVertically(-1) && e.getY() - pullStartY > 64 * getResources().getDisplayMetrics().density) {
            refreshListener.onRefresh();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && backListener != null && !loadingMore && !canScrollVertically(1)) {
            backListener.back();
        }
    }

    /**
     * Builds its holders through the creator, gives each this adapter and binds each position
     * through the holder's bind. Typed on ViewHolder, as LikesAdapter overrides
     * onViewAttachedToWindow(ViewHolder).
     */
    public static class BaseAdapter extends Adapter<ViewHolder> {
        public List items;
        public HolderCreator creator;

        public BaseAdapter(List items, HolderCreator creator) {
            this.items = items;
            this.creator = creator;
        }

        public BaseHolder createHolder(HolderCreator creator, ViewGroup parent, int viewType) {
            BaseHolder holder = creator.create(parent, viewType);
            holder.adapter = this;
            holder.bindViews();
            holder.itemView.setOnClickListener(holder);
            return holder;
        }

        @Override
        public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(creator, parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ((BaseHolder) holder).bind(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public interface HolderCreator {
        BaseHolder create(ViewGroup parent, int viewType);
    }

    /** A row inflated from layoutId: bindViews looks its views up once, bind(position) fills them. */
    public abstract static class BaseHolder extends ViewHolder implements View.OnClickListener {
        public BaseAdapter adapter;

        public BaseHolder(ViewGroup parent, int layoutId) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        public abstract void bindViews();

        public abstract void bind(int position);

        public View findView(int id) {
            return itemView.findViewById(id);
        }

        public Object getItem(int position) {
            return adapter.items.get(position);
        }

        public void onItemClick(int position, int viewType) {
        }

        @Override
        public void onClick(View v) {
            onItemClick(getAdapterPosition(), getItemViewType());
        }
    }
}
