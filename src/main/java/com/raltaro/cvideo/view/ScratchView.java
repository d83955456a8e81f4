/*
 * The visible wipe and the counted progress run separately. onSizeChanged builds an opaque
 * light-gray bitmap mask. Each touch event draws the current Path onto the mask with a CLEAR
 * paint, and onDraw shows the mask. Alongside that, wipe() samples each finger segment and marks
 * grid cells, and report() turns the marked count into a percent for the listener. clear() erases
 * only the bitmap and marks no cells.
 */
package com.raltaro.cvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A gray layer over the views under it, wiped away along the finger's path. The view is split into
 * a grid of 10 x 10 cells; the share of cells whose centre the stroke has passed over is the
 * progress. When it reaches the max percent the listener is told, once.
 */
public class ScratchView extends View {
    public static final int GRID = 10;

    /**
     * Cells are indexed row * GRID + col. wipedCount counts the true entries, so it stays between
     * 0 and 100.
     */
    public final boolean[] wiped = new boolean[GRID * GRID];
    public int wipedCount;
    public int maxPercent = 100;
    /**
     * This flag is never reset, so onCompleted fires at most once for each instance.
     */
    public boolean completed;
    public EraseStatusListener listener;
    public Bitmap mask;
    public Canvas maskCanvas;
    public final Path path = new Path();
    public final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float lastX, lastY;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 30 dp wide, which gives wipe() a 15 dp radius for marking cells.
        erasePaint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
    }

    public void setEraseStatusListener(EraseStatusListener listener) {
        this.listener = listener;
    }

    public void setMaxPercent(int maxPercent) {
        this.maxPercent = maxPercent;
    }

    /** Takes the whole layer away. */
    public void clear() {
        if (maskCanvas != null) {
            maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change replaces the mask with a new, fully gray one. Earlier scratches
        // disappear from view, but the wiped cells and wipedCount keep their values.
        mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(mask);
        maskCanvas.drawColor(Color.LTGRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first layout there is no mask, so nothing is drawn.
        if (mask != null) {
            canvas.drawBitmap(mask, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a new path. The whole path is redrawn on every event; drawing
                // over already cleared pixels again changes nothing.
                path.reset();
                path.moveTo(x, y);
                // A zero-length segment marks the cells around the touch point, so a single tap
                // counts too.
                wipe(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                wipe(lastX, lastY, x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel return early: no redraw and no update of lastX or lastY. The
                // listener still hears the final percent.
                report();
                return true;
        }
        lastX = x;
        lastY = y;
        if (maskCanvas != null) {
            maskCanvas.drawPath(path, erasePaint);
        }
        invalidate();
        report();
        return true;
    }

    /** Marks the cells whose centre lies within half a stroke of the segment (x0, y0)-(x1, y1). */
    public void wipe(float x0, float y0, float x1, float y1) {
        float radius = erasePaint.getStrokeWidth() / 2;
        // Samples the segment about every half radius. For example, at density 2 the width is 60
        // px and the radius 30 px, so samples fall every 15 px; a 100 px move gives steps = (int)
        // (100 / 15) + 1 = 7, that is 8 samples including both ends.
        int steps = (int) (Math.hypot(x1 - x0, y1 - y0) / (radius / 2)) + 1;
        float cellW = getWidth() / (float) GRID;
        float cellH = getHeight() / (float) GRID;
        for (int s = 0; s <= steps; s++) {
            float px = x0 + (x1 - x0) * s / steps;
            float py = y0 + (y1 - y0) * s / steps;
            for (int row = 0; row < GRID; row++) {
                for (int col = 0; col < GRID; col++) {
                    float dx = px - (col + 0.5f) * cellW;
                    float dy = py - (row + 0.5f) * cellH;
                    // The !wiped check makes sure each cell adds to wipedCount only once.
                    if (!wiped[row * GRID + col] && dx * dx + dy * dy <= radius * radius) {
                        wiped[row * GRID + col] = true;
                        wipedCount++;
                    }
                }
            }
        }
    }

    public void report() {
        // With no listener, completed stays false. A listener set later can then still get
        // onCompleted on a later touch.
        if (listener == null) {
            return;
        }
        // With 100 cells, percent equals wipedCount. The default maxPercent of 100 needs every
        // cell. A maxPercent of 0 or less completes on the first report.
        int percent = wipedCount * 100 / (GRID * GRID);
        listener.onProgress(percent);
        if (!completed && percent >= maxPercent) {
            completed = true;
            listener.onCompleted(this);
        }
    }

    public interface EraseStatusListener {
        void onProgress(int percent);

        void onCompleted(ScratchView scratchView);
    }
}
