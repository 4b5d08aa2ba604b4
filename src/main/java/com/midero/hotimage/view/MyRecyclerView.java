/*
 * A RecyclerView that intercepts every touch event, so its item views never receive touches.
 */
package com.midero.hotimage.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public class MyRecyclerView extends RecyclerView {
	public MyRecyclerView(Context context) {
		super(context);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		return true;
	}
	
}
