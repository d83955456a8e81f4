/*
 * Gives every RecyclerView item the same right and bottom gap, with none on the left or top.
 */
package app.reward;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meltezo.adsdkgroup.utils.Ui;

public class PaddingItemDecoration extends RecyclerView.ItemDecoration {

    public int padding;

    public PaddingItemDecoration(int padding) {
        // The argument is in dp; the field holds pixels.
        this.padding = Ui.dip2px(padding);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, padding, padding);
    }
}
