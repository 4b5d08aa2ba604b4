/*
 * Shows the pictures related to the one whose id ConstantSet holds, in a two-column staggered
 * grid, and closes when the back button is tapped. onCreate wires the grid to mList through
 * DetailAdapter and then posts one Volley request. Its response listener appends the parsed
 * pictures to that same list and tells the adapter to redraw. switchActivity only starts whatever
 * intent it is given.
 */
package com.midero.hotimage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.midero.hotimage.R;
import com.midero.hotimage.adapter.DetailAdapter;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.domain.RelevantImage;
import com.midero.hotimage.domain.ResultRelevantImage;
import com.midero.hotimage.utils.ConstantSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A picture's detail: the header (DetailHeaderView) over the related pictures of
 * ConstantSet.emojiid, two staggered columns.
 */
public class DetailActivity extends Activity {
	RecyclerView mRecyclerView;
	DetailAdapter mAdapter;
	/**
	 * Shared with the adapter by reference, so filling this list and then calling
	 * notifyDataSetChanged is how results reach the grid.
	 */
	List<RelevantImage> mList = new ArrayList<RelevantImage>();

	/** Opens the detail screen of the picture in ConstantSet.emojiid. */
	public static void switchActivity(Context context, Intent intent) {
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		mRecyclerView = (RecyclerView) findViewById(R.id.detail_recycler);
		mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		mAdapter = new DetailAdapter(mList, this);
		mRecyclerView.setAdapter(mAdapter);
		findViewById(R.id.detail_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// POST to ConstantSet.homeAddress. Volley calls both listeners on the main thread, so they
		// may touch the list, the adapter and Toast directly.
		StringRequest rq = new StringRequest(Request.Method.POST, ConstantSet.homeAddress, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Responses of 30 characters or fewer are ignored: the grid stays as it was and no
				// message is shown.
				if (response.length() > 30) {
					mList.addAll(new Gson().fromJson(response, ResultRelevantImage.class).getList());
					mAdapter.notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(DetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("act", "RelevantEmoji");
				// Read when Volley builds the POST body, so it is whatever id ConstantSet holds at
				// send time, not when the screen opened.
				map.put("emojiid", ConstantSet.getEmojiid());
				return map;
			}
		};
		MyApplication.getRq().add(rq);
	}
}
