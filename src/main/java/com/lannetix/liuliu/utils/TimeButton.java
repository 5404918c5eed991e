/*
 * Button that, on each click, runs the page's listener and then disables itself and counts down
 * once a second until it re-enables and restores its text.
 */
package com.lannetix.liuliu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取验证码按钮: 点击后先执行页面的点击事件, 再倒计时, 倒计时期间不能再点。
 */
public class TimeButton extends Button implements View.OnClickListener {
	private long lenght = 60 * 1000;// 倒计时长度 (毫秒)
	private String textafter = "秒后重新获取";
	private String textbefore = "获取验证码";
	private OnClickListener mOnclickListener;
	private long time;

	public TimeButton(Context context) {
		super(context);
		// The button is its own click listener at the View level; the override below only stores
		// the page's listener, so it cannot replace this one.
		super.setOnClickListener(this);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnClickListener(this);
	}

	/** 页面的点击事件, 点击时先于倒计时执行 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mOnclickListener = l;
	}

	@Override
	public void onClick(View v) {
		if (mOnclickListener != null) {
			mOnclickListener.onClick(v);
		}
		time = lenght;
		setEnabled(false);
		// Clearing a pending tick keeps a repeated onClick from running two countdowns.
		removeCallbacks(tick);
		tick.run();
	}

	private final Runnable tick = new Runnable() {
		public void run() {
			if (time <= 0) {
				setEnabled(true);
				setText(textbefore);
				return;
			}
			// With 60000 ms the text goes 60, 59 … 1 秒后重新获取, and then the button re-enables.
			setText(time / 1000 + textafter);
			time -= 1000;
			postDelayed(this, 1000);
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}

	/** 倒计时中显示在秒数后的文字 */
	public TimeButton setTextAfter(String text) {
		textafter = text;
		return this;
	}

	/** 倒计时前后显示的文字 */
	public TimeButton setTextBefore(String text) {
		textbefore = text;
		setText(text);
		return this;
	}

	/** 倒计时长度 (毫秒) */
	public TimeButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}
}
