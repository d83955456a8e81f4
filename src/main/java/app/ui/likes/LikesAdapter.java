/*
 * Adapter for the likes grid that reads each row's view type from its FeedEntry and picks a holder
 * by that type. Type 101 is built here as a LikesViewHolder tied to this adapter; every other type
 * goes through the shared HolderCreator. The fragment reference is kept because LikesViewHolder is
 * an inner class of it.
 */
package app.ui.likes;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.android.base.view.RecyclerView;
import com.gaoyuan.cvideo.R;

import java.util.List;

import app.video.main.item.entry.FeedEntry;

public class LikesAdapter extends RecyclerView.BaseAdapter {
    public final LikesFragment fragment;

    public LikesAdapter(LikesFragment likesFragment, List list, RecyclerView.HolderCreator likesViewHolderFactory) {
        super(list, likesViewHolderFactory);
        this.fragment = likesFragment;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each entry, so every element of items must be a FeedEntry.
        return ((FeedEntry) items.get(position)).getViewType();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull android.support.v7.widget.RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
    }

    @Override
    public RecyclerView.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.BaseHolder holder;
        // Only type 101 takes the local branch, where the holder's views are bound once at
        // creation and the holder itself is set as its item view's click listener.
        if (viewType != 101) {
            holder = createHolder(creator, parent, viewType);
        } else {
            // An inner-class holder needs its enclosing fragment instance, hence fragment.new.
            LikesFragment.LikesViewHolder likesViewHolder = fragment.new LikesViewHolder(parent, R.layout.item_list_upper_own_video);
            likesViewHolder.adapter = this;
            likesViewHolder.bindViews();
            likesViewHolder.itemView.setOnClickListener(likesViewHolder);
            holder = likesViewHolder;
        }
        return holder;
    }
}
