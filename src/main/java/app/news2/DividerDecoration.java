/*
 * Draws thin grey separators between RecyclerView rows. getItemOffsets reserves dividerHeight
 * pixels under every row, and onDraw paints a rectangle of the same height into that gap, inset 16
 * units from each side. Both methods read the shared dividerHeight field, so changing it keeps the
 * gap and the painted line the same height.
 */
package app.news2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meltezo.adsdkgroup.utils.Ui;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    public static final int DIVIDER_COLOR = Color.parseColor("#EEEEEE");
    public int dividerHeight = 1;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DividerDecoration() {
        paint.setColor(DIVIDER_COLOR);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With the default of 1, each row gets one extra pixel below it, which is the band onDraw
        // fills.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        int left = Ui.dip2px(16);
        int right = parent.getWidth() - Ui.dip2px(16);
        // The loop stops before the last attached child, so the final visible row gets no line.
        // With 5 children, rows 0 to 3 are drawn under. It counts laid-out children, not adapter
        // items.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            paint.setColor(DIVIDER_COLOR);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight, paint);
        }
    }
}
