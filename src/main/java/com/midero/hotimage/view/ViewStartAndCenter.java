/*
 * Inflates a given layout with no parent and no behaviour, for welcome pages that only display
 * content.
 */
package com.midero.hotimage.view;

import android.content.Context;
import android.view.View;

public class ViewStartAndCenter {

	View mView;
	Context mContext;
	int mLayoutId;
	
	public ViewStartAndCenter(Context context, int layoutId) {
		this.mLayoutId=layoutId;
		this.mContext=context;
	}
	
	public View getView(){
		// Every call inflates a new view and replaces the one stored before.
		mView=View.inflate(mContext, mLayoutId, null);
		return mView;
	}
	
}
