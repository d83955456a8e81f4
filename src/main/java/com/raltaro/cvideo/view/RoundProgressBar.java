/*
 * Draws a circular progress indicator: an optional filled background disc, a full track ring, an
 * arc from startAngle sweeping sweepAngle degrees, and, for the hollow style, a centered
 * percentage. setProgress turns progress into a target sweep of progress / max * 360 degrees.
 * Steps of one unit animate over 500 ms through animateSweep, queued behind any animation still
 * running, while larger jumps and a return to zero set the sweep at once. A lower progress is
 * stored but leaves the arc where it is, and onDraw reads the shared fields on each invalidate.
 */
package com.raltaro.cvideo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.meltezo.adsdkgroup.utils.Ui;

import com.gaoyuan.cvideo.R;

public class RoundProgressBar extends View {

    // 画笔
    public Paint paint = new Paint();
    // 自定义属性变量
    public int backgroundColor;//背景色(不包括外圆)
    public int circleColor;// 圆形的颜色
    public int circleProgressColor;// 圆形进度的颜色
    public int textColor;// 中间进度百分比的字符串的颜色
    public float textSize;// 中间进度百分比的字符串的字体
    public float ringWidth;// 圆环的宽度
    public int max;// 总进度
    public int progress;// 当前进度
    public float outsideWidth;//外圈宽度(圆环外部空白的宽度)
    /**
     * Degrees the arc currently spans; set by the animator, setProgress and reset, and drawn by
     * onDraw.
     */
    public float sweepAngle;//扇形扫过的角度
    public boolean showText;// 是否显示中间的进度
    /**
     * 0 draws a stroked arc and 1 a filled pie (skipped at zero progress); other values draw no
     * arc.
     */
    public int progressStyle;// 进度的风格，实心或者空心
    public int startAngle;//扇形起始角度
    public int center;// 中心位置
    public int radius;//环半径
    public RectF arcRect;//圆弧实现的扇形矩形

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    /**
     * 动画更新 sweepAngle
     */
    public final synchronized void animateSweep(float start, float end, int duration) {
        // Replaces the field on each call, so setProgress only sees the latest animator.
        progressAnimator = ValueAnimator.ofFloat(start, end).setDuration(duration);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float newSweep = (float) animation.getAnimatedValue();
                // Skips redraws for frames that repeat the previous value.
                if (sweepAngle != newSweep) {
                    sweepAngle = newSweep;
                    invalidate();
                }
            }
        });
        progressAnimator.start();
    }

    public ValueAnimator progressAnimator;

    public int getCircleColor() {
        return circleColor;
    }

    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }
    public float getOutsideWidth() {
        return outsideWidth;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public float getRingWidth() {
        return ringWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 画最外层的大铜
         */
        center = getWidth() / 2;
        // 得到中心点的坐标
        if (arcRect == null) {
            // Computed only while arcRect is null, so radius and the arc bounds keep the width,
            // ringWidth and outsideWidth of the first draw. Example: width 200, ringWidth 10 and
            // outsideWidth 8 give center 100, radius 95 and bounds 13 to 187, an arc radius of 87.
            radius = (int) (center - ringWidth / 2);
            // 圆环的半径
            arcRect = new RectF(center - radius +outsideWidth, center - radius + outsideWidth,
                    center + radius - outsideWidth, center + radius - outsideWidth);
        }
        // 背景色
        if (backgroundColor != 0) {
            // The fill uses center as its radius, so the disc spans the full view width.
            paint.setAntiAlias(true);
            // 消除锯齿
            paint.setColor(backgroundColor);
            // 底图颜色
            paint.setStyle(Paint.Style.FILL);
            // 画实心圆
            canvas.drawCircle(center, center, center, paint);
        }
        paint.setColor(circleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心

        paint.setStrokeWidth(ringWidth);
        paint.setAntiAlias(true);  // 消除锯齿

        // Radius is radius - outsideWidth, 87 in the example above, which puts the track on the
        // same circle as the arc.
        canvas.drawCircle(center, center, radius-outsideWidth, paint); // 画出圆环

        /**
         * 画进度百分比
         */
        paint.setStrokeWidth(ringWidth);
        paint.setColor(circleProgressColor);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);// 圆角圆弧
        switch (progressStyle) {
            case 0:// 空心圆
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);
                break;
            case 1:// 实心圆
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0)
                    canvas.drawArc(arcRect, startAngle, sweepAngle, true, paint);  // 根据进度画圆弧
                break;
            default:
                break;
        }

        int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
        // The percentage is truncated: progress 45 of 360 is 12.5 and shows "12%", and anything
        // under 1% hides the text.
        if (showText && percent != 0 && progressStyle == 0) { // 当进度大于0且风格为空心时
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
            float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            // A baseline at center + textSize / 2 roughly centers the digits vertically.
            canvas.drawText(percent + "%", center - textWidth / 2, textSize / 2 + center, paint); // 画出进度百分比
        }
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
    }

    public void setOutsideWidth(int outsideWidth) {
        this.outsideWidth = outsideWidth;
    }

    /**
     * 设置进度
     *
     * @param progress 本次进度
     */
    public synchronized void setProgress(int progress) {
        // Negative input throws; values above max are clamped to max before both the stored
        // progress and the target sweep use them.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        int oldProgress = this.progress;
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
        }
        // With the default max of 360, one progress unit is one degree, so progress 90 gives 90.0.
        float newSweep = progress / (float) max * 360;
        // Going down, for example from 11 to 5, stores 5 but keeps the old sweep and any running
        // animation.
        if (progress < oldProgress) {
            //进度条不滚动，直接返回
            return;
        }
        if (sweepAngle != newSweep) {
            if (progress >= oldProgress && Math.abs(progress - oldProgress) <= 1) {
                // Reached only when both the old and the new progress are 0 and the sweep still
                // differs, so any animation is stopped and the arc jumps to zero.
                if (progress == 0) {
                    if (progressAnimator != null) {
                        progressAnimator.removeAllListeners(); // no chained step starts on cancel
                        progressAnimator.cancel();
                        progressAnimator = null;
                    }
                    sweepAngle = newSweep;
                    invalidate();
                } else {
                    if (progressAnimator != null && progressAnimator.isRunning()) {
                        // Queues this step behind the running one: when that one ends, the field
                        // is cleared and a new 500 ms animation runs from wherever sweepAngle
                        // stopped to this call's target.
                        progressAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                progressAnimator = null;
                                animateSweep(sweepAngle, newSweep, 500);
                            }
                        });
                    } else {
                        // For example, 10 to 11 animates from the current sweep to 11 degrees over
                        // 500 ms.
                        animateSweep(sweepAngle, newSweep, 500);
                    }
                }
            } else {
                //这种情况不要过度动画，大进程增加或者缩小需要随之改动
                if (progressAnimator != null) {
                    progressAnimator.removeAllListeners(); // no chained step starts on cancel
                    progressAnimator.cancel();
                    progressAnimator = null;
                }
                // Larger steps, for example 11 to 50, stop any animation and jump straight to the
                // new sweep.
                sweepAngle = newSweep;
                invalidate();
            }
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Styleable indices: 0 is the background color (0 draws none), 1 max, 2 outsideWidth, 3
     * progress, 4 track color, 5 progress color, 6 ring width, 7 start angle (default -90, the top
     * of the circle), 8 style, 9 text color, 10 showText and 11 text size.
     */
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取自定义属性布局
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        // 获取布局中的圆的颜色
        circleColor = mTypedArray.getColor(4,
                Color.parseColor("#00ffffff"));
        // 获取布局中的圆进度的颜色
        circleProgressColor = mTypedArray.getColor(
                5, Color.parseColor("#F7B500"));
        // 获取布局中字体的颜色(进度百分比的颜色)
        textColor = mTypedArray.getColor(9, 0xFFFF5F5F);
        // 获取布局中字体的大小(进度百分比的大小)
        textSize = mTypedArray.getDimension(11, 25);
        // 获取布局中圆环的宽度
        ringWidth = mTypedArray.getDimension(6, 10);
        // 获取布局中最大的进度
        max = mTypedArray.getInteger(1, 360);
        // 获取布局中当前的进度
        progress = mTypedArray.getInt(3, 0);
        // The initial sweep matches the initial progress, so the first draw needs no animation.
        sweepAngle = progress / (float) max * 360;
        // 获取中间的进度百分比是否显示
        showText = mTypedArray.getBoolean(10, false);
        // 获取进度的风格，空心圆形，实心圆形
        progressStyle = mTypedArray.getInt(8, 0);
        // 起始角度
        startAngle = mTypedArray.getInt(7, -90);

        backgroundColor= mTypedArray.getColor(0, 0);
        outsideWidth=mTypedArray.getDimension(2, Ui.dip2px(4));
        mTypedArray.recycle();// 合作愉快，回收加油
    }

    public void reset() {
        // Clearing progress first makes setProgress(0) see an old value of 0 and take the zero
        // branch that stops any animation. From a higher old value it would return early and leave
        // the animation running.
        progress = 0;
        setProgress(0);
        sweepAngle=0;
        invalidate();
    }

}
