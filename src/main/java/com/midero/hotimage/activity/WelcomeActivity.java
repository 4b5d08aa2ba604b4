/*
 * Shows a three-page welcome pager on first launch and sends later launches on to LoginActivity.
 * It reads a launch counter under key "flag" in the private "data" preferences, and any value
 * above zero starts LoginActivity and calls finish. The counter is then incremented and written
 * back with commit. The first two pages are built with ViewStartAndCenter, the third with ViewEnd,
 * and the three views are handed to WelcomeAdapter.
 */
package com.midero.hotimage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.midero.hotimage.R;
import com.midero.hotimage.adapter.WelcomeAdapter;
import com.midero.hotimage.view.ViewEnd;
import com.midero.hotimage.view.ViewStartAndCenter;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity {
    ViewPager mViewPager;
    WelcomeAdapter myAdapter;
    List<View> mList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        SharedPreferences share =getSharedPreferences("data", Context.MODE_PRIVATE);  
	       //取出数据
       int launchCount = share.getInt("flag",0);
       // finish() does not return from onCreate, so on later launches the counter is still raised
       // and the pager still built before the activity closes.
       if (launchCount>0) {
    	 Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
    	 startActivity(intent);
  	     finish();
       }
       launchCount++;
   	   //存入数据
       SharedPreferences.Editor localEditor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();
	   localEditor.putInt("flag", launchCount);
	   // commit writes synchronously, so the new count is stored before the pager is set up.
	   localEditor.commit();
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
    }

    private void initData() {
        mList = new ArrayList<>();
        ViewStartAndCenter viewManager1 = new ViewStartAndCenter(WelcomeActivity.this, R.layout.welcome_pager1_2);
        ViewStartAndCenter viewManager2 = new ViewStartAndCenter(WelcomeActivity.this, R.layout.welcome_pager2);
        ViewEnd viewManager3 = new ViewEnd(WelcomeActivity.this, R.layout.welcome_pager3);
        View view1 = viewManager1.getView();
        View view2 = viewManager2.getView();
        View view3 = viewManager3.getView();
        mList.add(view1);
        mList.add(view2);
        mList.add(view3);
        myAdapter = new WelcomeAdapter(mList, WelcomeActivity.this);
        mViewPager.setAdapter(myAdapter);
    }

    private void initEvent() {

    }
    public void finishActivity(){
        finish();
    }
}
