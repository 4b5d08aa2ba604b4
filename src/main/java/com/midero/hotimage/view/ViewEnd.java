/*
 * Inflates the last welcome page, where a checkbox must be ticked before the enter button leads
 * on. Once it is ticked, pressing the button starts the login screen and closes the welcome
 * activity.
 */
package com.midero.hotimage.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.midero.hotimage.R;
import com.midero.hotimage.activity.LoginActivity;
import com.midero.hotimage.activity.WelcomeActivity;

public class ViewEnd {

	View mView;
	Context mContext;
	int mLayoutId;
	Button mInterApp;
	CheckBox mChecked;
	
	public ViewEnd(Context context, int layoutId) {
		this.mLayoutId=layoutId;
		this.mContext=context;
	}

	public View getView() {
		mView=View.inflate(mContext, mLayoutId, null);
		initView();
		initEvent();
		return mView;
	}

	private void initView() {
		mInterApp=(Button) mView.findViewById(R.id.inter_app);
		mChecked=(CheckBox) mView.findViewById(R.id.pager03_checkBox);
	}

	private void initEvent() {
		mInterApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mChecked.isChecked()){
					// The context must be a WelcomeActivity, because the cast just below would
					// throw otherwise. The login screen is started before the welcome screen is
					// finished.
					Intent intent = new Intent(mContext,LoginActivity.class);
					mContext.startActivity(intent);
					((WelcomeActivity)mContext).finishActivity();
				}
			}
		});
	}

}
