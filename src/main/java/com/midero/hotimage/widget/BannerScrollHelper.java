package com.midero.hotimage.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The banner pager's scroller: every page change takes 800 ms, so the carousel turns slowly.
 */
public class BannerScrollHelper extends Scroller {
	private static final int DURATION = 800;

	public BannerScrollHelper(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
