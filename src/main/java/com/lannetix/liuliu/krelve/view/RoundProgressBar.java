/*
 * Draws a ring with a progress arc that starts at 12 o'clock and runs clockwise, plus a centred
 * percentage. When the style attribute equals FILL, it draws a solid sector instead and shows no
 * text. Colours, widths, text size and max are read once from XML attributes with defaults.
 * setProgress clamps the value and posts a redraw, which onDraw renders.
 */
package com.lannetix.liuliu.krelve.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lannetix.liuliu.mian.R;

/**
 * 圆环进度条（语音下载进度）：底环 roundColor，进度弧 roundProgressColor 从顶部顺时针走，
 * 中间显示百分比（textIsDisplayable）；style 为 FILL 时画实心扇形、不显示文字。
 */
public class RoundProgressBar extends View {
	/**
	 * Value of the style attribute that selects the solid sector mode.
	 */
	private static final int FILL = 1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final int roundColor, roundProgressColor, textColor, max;
	private final float roundWidth, textSize;
	private final boolean textIsDisplayable, fill;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		// Any other style value, including the default 0, gives the ring mode.
		fill = a.getInt(R.styleable.RoundProgressBar_style, 0) == FILL;
		a.recycle();
	}

	/** 设置进度，超出 0~max 的值取边界；可在任何线程调用 */
	public void setProgress(int progress) {
		// Clamps to 0..max: 150 with max 100 stores 100, and -5 stores 0. postInvalidate is what
		// lets a non-UI thread request the redraw.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is pulled in by half the stroke width so the stroke stays inside the view: a
		// 100px square with width 5 gives r = 47.5.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - roundWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(roundProgressColor);
		if (fill) {
			paint.setStyle(Paint.Style.FILL);
		}
		oval.set(cx - r, cy - r, cx + r, cy + r);
		// The sweep is the fraction of 360 degrees, so progress 25 of 100 sweeps 90. useCenter is
		// true only in fill mode, which turns the arc into a pie slice.
		canvas.drawArc(oval, -90, 360f * progress / max, fill, paint);
		if (textIsDisplayable && !fill) {
			// Integer division: progress 1 with max 3 shows "33%".
			String text = progress * 100 / max + "%";
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			// The text is centred horizontally by its measured width, and its baseline is dropped
			// by half the text size to sit near the vertical centre.
			canvas.drawText(text, cx - paint.measureText(text) / 2, cy + textSize / 2, paint);
		}
	}
}
