/*
 * Sets RecyclerView item offsets: every item gets a bottom gap, and only one parity of layout
 * position also gets a right gap of the same size. The flipped flag swaps which parity gets that
 * right gap.
 */
package app.reward;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meltezo.adsdkgroup.utils.Ui;

public class AlternatingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public boolean flipped;

    public AlternatingItemDecoration(int spacing, boolean flipped) {
        // The spacing argument is in dp and is converted to pixels once, here.
        this.spacing = Ui.dip2px(spacing);
        this.flipped = flipped;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // With spacing s and flipped false, position 0 gets (0,0,s,s) and position 1 gets
        // (0,0,0,s). With flipped true, the two are swapped.
        if (position % 2 == 0) {
            if (flipped) {
                outRect.set(0, 0, 0, spacing);
            } else {
                outRect.set(0, 0, spacing,spacing);
            }
        } else {
            if (flipped) {
                outRect.set(0, 0,spacing, spacing);
            } else {
                outRect.set(0, 0, 0, spacing);
            }
        }
    }
}
