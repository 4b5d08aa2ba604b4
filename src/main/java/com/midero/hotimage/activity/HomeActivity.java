/*
 * Builds four page views once, stacks all of them in one FrameLayout, and shows only the page
 * whose tab was tapped, colouring that tab red and the others grey. Before building the pages it
 * loads the saved search history into MyApplication.
 */
package com.midero.hotimage.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.midero.hotimage.R;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.domain.EmojiPacket;
import com.midero.hotimage.fragment.EmojiPacketFragment;
import com.midero.hotimage.fragment.HomeFragment;
import com.midero.hotimage.fragment.PersonalCenterFragment;
import com.midero.hotimage.fragment.SearchFragment;
import com.midero.hotimage.utils.SharedPreferencesHelper;

import java.util.List;

/**
 * The home screen: hot pictures, packets, search and personal pages, one shown at a time, switched
 * by the tab bar.
 */
public class HomeActivity extends Activity {
	View[] mPages;
	TextView[] mTabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// 搜索历史 survives a restart
		List<EmojiPacket> history = new SharedPreferencesHelper(this).getData("history", "historyKey");
		// getData returns null until something has been saved, and then setHistoryLists is
		// skipped.
		if (history != null) {
			MyApplication.setHistoryLists(history);
		}
		// Page i belongs to tab i, so both arrays must keep the same length and order; otherwise
		// the loop and select index past the shorter one.
		mPages = new View[] {new HomeFragment(this).getViews(), new EmojiPacketFragment(this).getViews(),
				new SearchFragment(this).getView(), new PersonalCenterFragment(this).getViews()};
		mTabs = new TextView[] {(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_packet),
				(TextView) findViewById(R.id.tab_search), (TextView) findViewById(R.id.tab_personal)};
		FrameLayout container = (FrameLayout) findViewById(R.id.home_container);
		for (int i = 0; i < mPages.length; i++) {
			container.addView(mPages[i]);
			// A final copy of i for the listener, so each tab selects its own page.
			final int page = i;
			mTabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(page);
				}
			});
		}
		select(0);
	}

	private void select(int page) {
		for (int i = 0; i < mPages.length; i++) {
			// GONE rather than INVISIBLE, so hidden pages take no room in the frame.
			mPages[i].setVisibility(i == page ? View.VISIBLE : View.GONE);
			mTabs[i].setTextColor(i == page ? Color.parseColor("#FF5757") : Color.parseColor("#666666"));
		}
	}
}
