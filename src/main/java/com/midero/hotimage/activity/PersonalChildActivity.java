/*
 * Shows the logged-in user's profile: app version, nickname, gender, a fixed age and a circular
 * avatar loaded with Volley's ImageLoader. onCreate binds the views before filling them, so
 * initView must run before initData. Only the back button gets a listener, and it closes the
 * screen.
 */
package com.midero.hotimage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.midero.hotimage.R;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.utils.ConstantSet;
import com.midero.hotimage.utils.GetAppVersion;
import com.midero.hotimage.widget.CircularImage;

public class PersonalChildActivity extends Activity{

	ImageView mPersonalBack;//返回
	CircularImage heardImage;//头像
	
	TextView mVersion;//版本号
	String mVersionString;//版本
	TextView mNick;//昵称
	TextView mSex;//性别
	TextView mAge;//年龄
	TextView mAgreement;//协议
	TextView mExit;//退出
	TextView mFeelBack;//意见反馈
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_child);
		initView();
		initData();
		initEvent();
	}
	
	private void initView() {
		mPersonalBack=(ImageView) findViewById(R.id.personal_child_back);
		mVersion=(TextView) findViewById(R.id.version);
		mNick=(TextView) findViewById(R.id.nick);
		mSex=(TextView) findViewById(R.id.sex);
		mAge=(TextView) findViewById(R.id.age);
		mAgreement=(TextView) findViewById(R.id.agreement);
		mExit=(TextView) findViewById(R.id.exit);
		mFeelBack=(TextView) findViewById(R.id.feel_back);
		heardImage=(CircularImage) findViewById(R.id.heard_image);
	}

	private void initData() {
		GetAppVersion version=new GetAppVersion(this);
		mVersionString=version.getVersion();
		// No separator is added, so a version of 1.2 reads as Version1.2.
		mVersion.setText("Version"+mVersionString);
		// ConstantSet.getUser() must return a user here, because the nickname, gender and avatar
		// URL below are all read from it.
		mNick.setText("昵称"+"       "+ConstantSet.getUser().getUser_nickname());
		String sex = ConstantSet.getUser().getUser_gender();
		// Gender code "0" shows male, "1" shows female, and any other string shows unknown.
		if(sex.equals("0")){
			mSex.setText("性别"+"       "+"男");
		}else if(sex.equals("1")){
			mSex.setText("性别"+"       "+"女");
		}else{
			mSex.setText("性别"+"       "+"未知");
		}
		// The age is always shown as 18 and is not read from the user.
		mAge.setText("年龄"+"       "+"18");
		// The loader uses the application's shared request queue and image cache.
		ImageLoader	loader = new ImageLoader(MyApplication.getRq(), MyApplication.getCacheImage());
		// Zero for both the default and the error image id means the avatar view gets no
		// placeholder while loading or after a failure.
		ImageLoader.ImageListener listener=ImageLoader.getImageListener(heardImage, 0, 0);
		loader.get(ConstantSet.getUser().getUser_profileimage(), listener);
	}

	private void initEvent() {
		mPersonalBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
