// Stand-in for Trinea AutoScrollViewPager (not served under this package by any registry): a ViewPager that moves to the next page, wrapping, every interval.
package com.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

	private static final int SCROLL = 0;
	private long interval = 1500;
	private boolean autoScroll;

	/**
	 * Touching the pager doesn't pause the scrolling here, unlike Trinea's pager, which stops
	 * while it is touched by default.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SCROLL && getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
			}
			sendScroll();
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		autoScroll = true;
		sendScroll();
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	private void sendScroll() {
		handler.removeMessages(SCROLL);
		if (autoScroll && getWindowToken() != null)
			handler.sendEmptyMessageDelayed(SCROLL, interval);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		sendScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(SCROLL);
		super.onDetachedFromWindow();
	}
}
