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
    public int getItemViewType(int i) {
        // The view type comes from each entry, so every element of items must be a FeedEntry.
        return ((FeedEntry) items.get(i)).getViewType();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull android.support.v7.widget.RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow((RecyclerView.BaseHolder) viewHolder);
    }

    @Override
    public RecyclerView.BaseHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.BaseHolder holder;
        // Type 101 holders are built here and tied to this adapter. Their views are bound and they
        // get their own click listener. All other types go through createHolder with the holder
        // creator.
        if (i != 101) {
            holder = createHolder(creator, viewGroup, i);
        } else {
            LikesFragment likesFragment = fragment;
            holder = likesFragment.new LikesViewHolder(viewGroup, R.layout.item_list_upper_own_video);
            LikesFragment.LikesViewHolder likesViewHolder = (LikesFragment.LikesViewHolder) holder;
            likesViewHolder.adapter = this;
            likesViewHolder.bindViews();
            likesViewHolder.itemView.setOnClickListener(likesViewHolder);
        }
        return holder;
    }
}
