/*
 * Holder creator for the likes list: every view type gets a LikesViewHolder inflated from the
 * own-video item layout. The holder is created as an inner instance of the owning fragment.
 */
package app.ui.likes;

import android.view.ViewGroup;

import com.android.base.view.RecyclerView;
import com.gaoyuan.cvideo.R;

public class LikesViewHolderFactory implements RecyclerView.HolderCreator {
    public final LikesFragment owner;

    public LikesViewHolderFactory(LikesFragment likesFragment) {
        this.owner = likesFragment;
    }

    @Override
    public RecyclerView.BaseHolder create(ViewGroup parent, int viewType) {
        return owner.new LikesViewHolder(parent, R.layout.item_list_upper_own_video);
    }
}
