/*
 * Draws a gauge-style ring: a track sweeping totalAngle degrees from startAngle, a coloured arc
 * covering progress / max of that sweep, scale labels around the inside of the ring, and
 * optionally a bold percentage in the middle. The constructor reads colours, sizes and the
 * starting progress from XML attributes. setProgress turns progress into progressAngle, which
 * onDraw reads, either jumping straight to it or easing toward it through animateProgress.
 * calculatePoint turns an angle into a point around the view centre for placing the labels.
 */
package com.meltezo.stepcounter.controller;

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

import com.meltezo.stepcounter.R;

/**
 *         描述：带进度的圆形ProgressBar<br>
 */
public class RoundProgressBar extends View {

	/**
	 * Angles follow Canvas.drawArc, in degrees clockwise from 3 o'clock, so the track runs from
	 * 140 to 400 (that is, 40) degrees, leaving a 100-degree gap centred at the bottom.
	 */
	public int startAngle = 140;
	public int totalAngle = 260;
	public int textOffset = Ui.dip2px(10);
	public int scaleCount = 4;
	/**
	 * onDraw reads indexes 0 to scaleCount, so this needs scaleCount + 1 entries.
	 */
	public String[] scaleLabels = new String[] {"1", "1500", "3000", "4500", "6000"};

	public Paint paint = new Paint();
	public int center;
	public int radius;
	public RectF arcBounds;
	public ValueAnimator progressAnimator;
	/**
	 * 当前进度
	 */
	public int progress;
	/**
	 * 最大进度
	 */
	public int max;
	/**
	 * 进度的颜色
	 */
	public int circleProgressColor;

	/**
	 * 圆环的颜色
	 */
	public int circleColor;

	/**
	 * 中间进度百分比的字符串的颜色
	 */
	public int textColor;

	/**
	 * 中间进度百分比的字符串的字体
	 */
	public float textSize;

	/**
	 * 圆环的宽度
	 */
	public float ringWidth;

	/**
	 * 圆环的外边部分的宽度
	 */
	public float outsideWidth;

	/**
	 * 是否显示中间的进度
	 */
	public boolean textIsDisplayable;

	/**
	 * 中间填充色
	 */
	public int centreColor;

	/**
	 * Sweep of the progress arc in degrees; while an animation runs it moves frame by frame and
	 * can lag behind progress.
	 */
	public float progressAngle;
	
	public int style;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 获取自定义属性和默认值
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		circleColor = array.getColor(R.styleable.RoundProgressBar_ringColor, Color.parseColor("#EFEFEF"));
		circleProgressColor = array.getColor(R.styleable.RoundProgressBar_ringProgressColor, Color.parseColor("#1DE8E6"));
		textColor = array.getColor(R.styleable.RoundProgressBar_textColor, 0xFFFF5F5F);
		textSize = array.getDimension(R.styleable.RoundProgressBar_textSize, 25);
		ringWidth = array.getDimension(R.styleable.RoundProgressBar_ringWidth, 10);
		max = array.getInteger(R.styleable.RoundProgressBar_max, 360);
		progress = array.getInt(R.styleable.RoundProgressBar_progress, 0);
		// Example: progress 180 with the default max 360 gives 0.5 * 260 = 130 degrees.
		progressAngle = (float) progress / max * totalAngle;
		textIsDisplayable = array.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, false);
		style = array.getInt(R.styleable.RoundProgressBar_style, 0);
		centreColor = array.getColor(R.styleable.RoundProgressBar_centreColor, Color.TRANSPARENT);
		outsideWidth = array.getDimension(R.styleable.RoundProgressBar_outsideWidth, Ui.dip2px(4));

		array.recycle();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		center = getWidth() / 2; // 获取圆心的x坐标
		// The bounds are built only on the first draw and then reused, so they keep the width and
		// ringWidth of that moment; the arc is inset by outsideWidth on every side.
		if (arcBounds == null) {
			radius = (int) (center - ringWidth / 2); // 圆环的半径
			arcBounds = new RectF(center - radius + outsideWidth, center - radius + outsideWidth, center + radius - outsideWidth, center + radius - outsideWidth);
		}
		// 中间填充色
		if (centreColor != Color.TRANSPARENT) {
			// 设置填充实心圆
			paint.setAntiAlias(true);
			paint.setColor(centreColor);
			paint.setStyle(Paint.Style.FILL);
			// The radius equals center, so the fill spans the full view width.
			canvas.drawCircle(center, center, center, paint);
		}
		// 绘制圆环外部进度环
		paint.setColor(circleColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setAntiAlias(true);
		canvas.drawArc(arcBounds, startAngle, totalAngle, false, paint);
		// 绘制进度
		paint.setStrokeWidth(ringWidth);
		paint.setColor(circleProgressColor);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		canvas.drawArc(arcBounds, startAngle, progressAngle, false, paint);
		// 绘制刻度挂件
		paint.setTextSize(textOffset);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(circleProgressColor);
		// With the defaults step is 65, putting marks at 140, 205, 270, 335 and 400 degrees.
		float step = totalAngle * 1.0f / scaleCount;
		for (int i = 0; i <= scaleCount; i++) {
			float angle = startAngle + i * step;
			// Labels sit on a circle one ring width inside the arc radius.
			float[] textPoint = calculatePoint((int) (radius - ringWidth), angle);
			// The alignment pushes each label toward the inside of the ring: 140 and 205 get LEFT,
			// 335 and 40 (400 mod 360) get RIGHT, and 270 at the top stays CENTER.
			float angle1 = angle % 360;
			if (angle1 > 45 * 3 && angle1 < 45 * 5) {
				paint.setTextAlign(Paint.Align.LEFT);
			} else if (angle1 >= 0 && angle1 < 45 || angle1 > 45 * 7 && angle1 <= 45 * 8) {
				paint.setTextAlign(Paint.Align.RIGHT);
			} else {
				paint.setTextAlign(Paint.Align.CENTER);
			}
			// The two marks at each end are centred vertically on their point; the others are
			// lowered by a full textOffset, with extra sideways shifts for the indexes matched
			// below.
			if (i <= 1 || i >= scaleCount - 1) {
				canvas.drawText(scaleLabels[i], textPoint[0], textPoint[1] + textOffset / 2, paint);
			} else if (i == 3) {
				canvas.drawText(scaleLabels[i], textPoint[0] + textOffset / 2, textPoint[1] + textOffset, paint);
			} else if (i == scaleCount - 3) {
				canvas.drawText(scaleLabels[i], textPoint[0] - textOffset / 2, textPoint[1] + textOffset, paint);
			} else {
				canvas.drawText(scaleLabels[i], textPoint[0], textPoint[1] + textOffset, paint);
			}
		}
		// 中间的进度百分比
		int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
		// Nothing is drawn at 0%, and only style 0 shows the text; for example, progress 90 of max
		// 360 shows "25%".
		if (textIsDisplayable && percent != 0 && style == 0) {
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
			float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
			canvas.drawText(percent + "%", center - textWidth / 2, center + textSize / 2, paint); // 画出进度百分比
		}
	}

	/**
	 * Each branch works out to (center + cos(degree) * r, center + sin(degree) * r) with y growing
	 * downward, matching drawArc's convention; 400 falls into the last branch and gives the same
	 * point as 40.
	 */
	public float[] calculatePoint(int r, float degree) {
		float[] point = new float[2];
		double arc = Math.toRadians(degree); // 将角度转换为弧度
		if (degree < 90) {
			point[0] = (float) (center + Math.cos(arc) * r);
			point[1] = (float) (center + Math.sin(arc) * r);
		} else if (degree == 90) {
			point[0] = center;
			point[1] = center + r;
		} else if (degree > 90 && degree < 180) {
			arc = Math.PI * (180 - degree) / 180;
			point[0] = (float) (center - Math.cos(arc) * r);
			point[1] = (float) (center + Math.sin(arc) * r);
		} else if (degree == 180) {
			point[0] = center - r;
			point[1] = center;
		} else if (degree > 180 && degree < 270) {
			arc = Math.PI * (degree - 180) / 180;
			point[0] = (float) (center - Math.cos(arc) * r);
			point[1] = (float) (center - Math.sin(arc) * r);
		} else if (degree == 270) {
			point[0] = center;
			point[1] = center - r;
		} else {
			arc = Math.PI * (360 - degree) / 180;
			point[0] = (float) (center + Math.cos(arc) * r);
			point[1] = (float) (center - Math.sin(arc) * r);
		}
		return point;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}

	public int getCircleProgressColor() {
		return circleProgressColor;
	}

	public void setCircleProgressColor(int circleProgressColor) {
		this.circleProgressColor = circleProgressColor;
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置进度的最大值
	 */
	public synchronized void setMax(int max) {
		// A new max is not applied to progressAngle here; the arc changes only on the next
		// setProgress, while the percentage uses it on the next draw.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public float getOutsideWidth() {
		return outsideWidth;
	}

	/**
	 * This only has an effect before the first draw, because onDraw keeps arcBounds from its first
	 * call.
	 */
	public void setOutsideWidth(int outsideWidth) {
		this.outsideWidth = outsideWidth;
	}

	/**
	 * 获取进度.需要同步
	 */
	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度，需要同步；相邻的进度变化以动画过渡，其余直接刷新
	 */
	public synchronized void setProgress(final int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		final int oldProgress = this.progress;
		// Values above max are clamped, so the arc never sweeps past totalAngle.
		this.progress = progress > max ? max : progress;
		if (this.progress <= max) {
			final float angle = (float) this.progress / max * totalAngle;
			if (progressAngle != angle) {
				// Decreases and jumps of more than one unit are redrawn at once; only a rise of
				// exactly one animates. With max 360, going from 10 to 11 eases from about 7.2 to
				// 7.9 degrees over 1000 ms, while going from 10 to 15 redraws immediately.
				if (this.progress < oldProgress || Math.abs(this.progress - oldProgress) > 1) {
					if (progressAnimator != null) {
						progressAnimator.removeAllListeners(); // no chained step starts on cancel
						progressAnimator.cancel();
						progressAnimator = null;
					}
					progressAngle = angle;
					invalidate();
				} else {
					if (progressAnimator != null && progressAnimator.isRunning()) {
						// A running animation is not interrupted: the next step is queued to start
						// when it ends, from wherever progressAngle has reached, toward the angle
						// captured now.
						progressAnimator.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								progressAnimator = null;
								animateProgress(progressAngle, angle, 1000);
							}
						});
					} else {
						animateProgress(progressAngle, angle, 1000);
					}
				}
			}
		}
	}

	/**
	 * Each frame writes the animated value into progressAngle and invalidates the view, so onDraw
	 * paints the in-between sweep; progressAnimator keeps the animator so setProgress can cancel
	 * it or chain onto it.
	 */
	public final synchronized void animateProgress(float fromAngle, final float toAngle, int duration) {
		progressAnimator = ValueAnimator.ofFloat(fromAngle, toAngle).setDuration(duration);
		progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float angle = (Float) animation.getAnimatedValue();
				if (progressAngle != angle) {
					progressAngle = angle;
					invalidate();
				}
			}
		});
		progressAnimator.start();
	}

	public float getRingWidth() {
		return ringWidth;
	}

	public void setRingWidth(float ringWidth) {
		// The new width is used for the stroke and the label circle on the next draw, but
		// arcBounds keeps the width from the first draw, and no redraw is requested here.
		this.ringWidth = ringWidth;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
}
