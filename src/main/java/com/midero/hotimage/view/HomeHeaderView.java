/*
 * Inflates the home screen header from the given layout id without attaching it to the parent.
 * Each getView call makes a new view.
 */
package com.midero.hotimage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HomeHeaderView {
	View mView = null;
	Context mContext = null;
	int layoutId = 0;
	ViewGroup mViewGroup = null;

	public HomeHeaderView(Context context,int viewid,ViewGroup vg) {
		mContext = context;
		layoutId = viewid;
		mViewGroup = vg;
	}

	public View getView() {
		mView = LayoutInflater.from(mContext).inflate(layoutId, mViewGroup,false);
		return mView;
	}
}
