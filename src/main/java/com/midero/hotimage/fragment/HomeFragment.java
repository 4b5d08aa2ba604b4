/*
 * Builds the home screen: a two-column staggered grid of thumbnails inside a pull-to-refresh
 * layout. getViews first reads the cached list stored under emojihomedata/data and requests page 0
 * from the server only when nothing is cached. Each successful answer replaces the contents of
 * mList, creates the adapter or notifies it, and saves the list back to the cache. Pulling down
 * calls getData again, and every answer, success or error, stops the refresh spinner.
 */
package com.midero.hotimage.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midero.hotimage.R;
import com.midero.hotimage.adapter.HomeAdapter;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.domain.ResultThumbPhoto;
import com.midero.hotimage.domain.ThumbImage;
import com.midero.hotimage.utils.CacheHomeData;
import com.midero.hotimage.utils.ConstantSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class HomeFragment {
	// 视图根节点
	View mView;
	// 上下文
	Context gifContext, mContext;
	RecyclerView mRecyclerView;
	LinearLayoutManager layoutManager;
	SwipeRefreshLayout mProgressBar;
	HomeAdapter mHomeAdapter;
	ResultThumbPhoto mResultThumbPhoto;
	/**
	 * getViews creates this list; after that it is cleared and refilled rather than replaced, so
	 * the adapter built on it sees new items after notifyDataSetChanged.
	 */
	List<ThumbImage> mList;
	Gson gson;
	int lastVisibleItem;
	CacheHomeData cacheHomeData;
	Map<Integer, Integer> adIconMap;
	List<String> adUrlList;

	public HomeFragment(Context mContext) {
		this.mContext = mContext;
	}

	public View getViews() {
		mView = View.inflate(mContext, R.layout.fragment_home, null);
		cacheHomeData = new CacheHomeData(mContext);
		gson = new Gson();
		mList = new ArrayList<ThumbImage>();
		initView();
		// A cached list skips the first network request entirely; the grid shows the cached items
		// until the user pulls to refresh.
		List<ThumbImage> list = cacheHomeData.getData("emojihomedata", "data");
		if (list != null) {
			mList.addAll(list);
			if (mHomeAdapter == null) {
				mHomeAdapter = new HomeAdapter(mList, mContext);
				// The staggered two-column manager is set only when there are items; an empty list
				// leaves the RecyclerView with no layout manager.
				if (mList.size() != 0 && mList != null) {
					mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
				}
				mRecyclerView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
				mRecyclerView.setAdapter(mHomeAdapter);
			} else {

				Log.i("TAGTAG", "直接刷新数据");
				mHomeAdapter.notifyDataSetChanged();
			}
		} else {
			initData();
		}
		initEvent();
		return mView;
	}

	private void initView() {
		
		mRecyclerView = (RecyclerView) mView.findViewById(R.id.home_fragment_recycler);
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

			}
		});
		mProgressBar = (SwipeRefreshLayout) mView
				.findViewById(R.id.progress_bar);
		layoutManager = new LinearLayoutManager(mContext);
	}

	private void initData() {
		getData();
	}

	private void getData() {
		StringRequest rq = new StringRequest(Request.Method.POST,
				ConstantSet.homeAddress, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Any answer ends a pull to refresh.
						mProgressBar.setRefreshing(false);
						// Answers of 30 characters or fewer are ignored, keeping the current list
						// and the cache as they are.
						if (response.length() > 30) {
							mList.clear();
							mResultThumbPhoto = gson.fromJson(response,
									new TypeToken<ResultThumbPhoto>() {
									}.getType());
							mList.addAll(mResultThumbPhoto.getList());
							System.out.println(mList.size());
							if (mHomeAdapter == null) {
								mHomeAdapter = new HomeAdapter(mList, mContext);
								if (mList.size() != 0 && mList != null) {
									mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
								}
								mRecyclerView.setVisibility(View.VISIBLE);
								mProgressBar.setVisibility(View.VISIBLE);
								mRecyclerView.setAdapter(mHomeAdapter);
							} else {
								mHomeAdapter.notifyDataSetChanged();
							}
							// Saving after each success lets the next getViews start from this
							// list without a network call.
							cacheHomeData.saveData("emojihomedata", "data",
									mList);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mProgressBar.setRefreshing(false);
						// The adapter exists only if the cache or an earlier answer filled the
						// grid, so it is notified only in that case.
						if (mHomeAdapter!= null) {
							mHomeAdapter.notifyDataSetChanged();
						}
						Toast.makeText(mContext, "网络请求错误", Toast.LENGTH_SHORT)
								.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("act", "HomeList");
				// Always asks for page 0, so a refresh reloads the first page instead of appending
				// more items.
				map.put("pageNumber", "0");
				return map;
			}
		};
		MyApplication.getRq().add(rq);
	}

	private void initEvent() {
		// A pull-to-refresh sends the same page-0 request as the first load; the callbacks in
		// getData turn the spinner off again.
		mProgressBar.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getData();
			}
		});
		mProgressBar.setColorSchemeResources(
				android.R.color.holo_orange_dark,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}
}
