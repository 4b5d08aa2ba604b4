/*
 * Builds a search screen from a layout and wires it to a backend over Volley. getView inflates the
 * layout and then, in order, finds the views, fills the history grid from application state and
 * asks the server for hot searches, requests a banner, and attaches the listeners. Typing drives
 * the rest: each text change clears the shared result list, cancels the previous query request and
 * either restores the idle layout or posts a new query. That query's reply fills the recommend
 * grid, and can hide the create-tag option when a result name equals the query exactly. Tapping
 * that option stores the typed text in the application and opens TestPicActivity.
 */
package com.midero.hotimage.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.midero.hotimage.R;
import com.midero.hotimage.activity.HomeActivity;
import com.midero.hotimage.adapter.EmojiGrilViewAdapter;
import com.midero.hotimage.adapter.SearchPagerThreeAdapter;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.domain.EmojiPacket;
import com.midero.hotimage.domain.ResultEmojiPacket;
import com.midero.hotimage.updowm.TestPicActivity;
import com.midero.hotimage.utils.AdConstants;
import com.midero.hotimage.utils.ConstantSet;
import com.midero.hotimage.utils.SharedPreferencesHelper;
import com.midero.hotimage.widget.ScrollDisabledListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A plain object rather than a platform Fragment, since it extends nothing; the owner builds it
 * with a Context and calls getView to obtain the root view.
 */
@SuppressLint("HandlerLeak")
public class SearchFragment{
	Context mContext;
	View mView;
	ScrollDisabledListView mHistoryList;
	GridView mRecommendList;
	ScrollDisabledListView mHotList;
	LinearLayout mEstablish;
	TextView mEstablishText;
	EditText mSearchEdittext;
	ImageView mSearchDelete;
	TextView mHistoryClear;
	/**
	 * Overwritten by every parsed reply, from both the hot-search request and the query requests.
	 */
	ResultEmojiPacket resultEmojiPacket;
	EmojiGrilViewAdapter myAdapter1,myAdapter2;
	SearchPagerThreeAdapter myAdapter3;
	/**
	 * mList1 holds history from application state, mList2 the hot-search reply and mList3 the
	 * query results; mList3 must keep one identity because myAdapter3 is bound to it and is
	 * refreshed in place.
	 */
	List<EmojiPacket> mList1,mList2,mList3;
	/**
	 * pag11 is shown only while history is non-empty, pag12 while the search field is empty, and
	 * pag2 while it holds text.
	 */
	RelativeLayout pag11;
	LinearLayout pag12;
	RelativeLayout pag2;
	RelativeLayout search_bannerContainer;
	Gson gson;
	Context gifContext;
	TextView mSearchText;
	ImageView mSearchIcon;
	AdView adView_baidu;
	BannerView banner;
	ViewGroup bannerContainer;
	
	public SearchFragment(Context context) {
		mContext = context;
	}

	/**
	 * Each call inflates a fresh tree and sends new requests. initView must run first because the
	 * other steps read the views it finds, and initData must precede initEvent because the watcher
	 * uses gson, mList1, mList3 and the adapters it creates.
	 */
	public View getView() {
		mView = View.inflate(mContext, R.layout.search_fragment, null);
		initView();  
		initData();
		initBannerAdData(mContext,"YOUR_BAIDU_AD_PLACE_ID","YOUR_GDT_POS_ID");
		initEvent();
		return mView;
	}
	

	private void initView() {
		resultEmojiPacket = new ResultEmojiPacket();
		mSearchEdittext = (EditText) mView.findViewById(R.id.search_fragment_search);
		// The Go action set here is the one matched in initEvent to hide the keyboard.
		mSearchEdittext.setImeOptions(EditorInfo.IME_ACTION_GO);
		mSearchEdittext.setSingleLine(true);
		// Caps input at 10 characters, which also bounds the showtag_name sent with each query.
		mSearchEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		mSearchIcon = (ImageView) mView.findViewById(R.id.search_icon);
		mSearchText = (TextView) mView.findViewById(R.id.search_text);
		pag11 = (RelativeLayout) mView.findViewById(R.id.search_page1_1);
		pag12 = (LinearLayout) mView.findViewById(R.id.search_page1_2);
		pag2 = (RelativeLayout) mView.findViewById(R.id.search_page2);
		mSearchDelete = (ImageView)mView.findViewById(R.id.search_fragment_delete);
		mHistoryClear = (TextView) mView.findViewById(R.id.history_clear);
		mEstablish = (LinearLayout) mView.findViewById(R.id.establish);
		mEstablishText = (TextView) mView.findViewById(R.id.establish_text);
		mHistoryList = (ScrollDisabledListView) mView.findViewById(R.id.history_list);
		mHotList = (ScrollDisabledListView) mView.findViewById(R.id.hot_list);
		mRecommendList = (GridView) mView.findViewById(R.id.recommend_list);
		search_bannerContainer = (RelativeLayout) mView.findViewById(R.id.search_banner);
		bannerContainer = (ViewGroup) mView.findViewById(R.id.bannerContainer);
	}
	
	/**
	 * The server reply decides which network fills the banner: 102 adds a Baidu view to
	 * search_bannerContainer, 101 loads a GDT banner into bannerContainer, and any other value
	 * shows no banner. A line end around the integer is dropped, and any other reply shows no
	 * banner.
	 */
	public void initBannerAdData(final Context mContext,final String baidukey, final String GDTkey) {
		StringRequest adRequest = new StringRequest(Method.POST, AdConstants.adSwitcherUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				int adSwitcher = AdConstants.adSwitch(response);
				if(adSwitcher == 102){
					adView_baidu = new AdView(mContext, baidukey);
					// 设置百度广告监听器 
					adView_baidu.setListener(new AdViewListener() {
						public void onAdSwitch() {
							Log.w("Baidu", "onAdSwitch");
						}

						public void onAdShow(JSONObject info) {
							Log.w("Baidu", "onAdShow " + info.toString());
						}

						public void onAdReady(AdView adView) {
							Log.w("Baidu", "onAdReady " + adView);
						}

						public void onAdFailed(String reason) {
							Log.w("Baidu", "onAdFailed " + reason);
						}

						public void onAdClick(JSONObject info) {
							Log.w("Baidu", "onAdClick " + info.toString());
						}
					});
					// 将百度广告视图（adView）添加到容器中
					RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					rllp.addRule(RelativeLayout.CENTER_IN_PARENT);	
					search_bannerContainer.addView(adView_baidu, rllp);
				}else if(adSwitcher == 101){
					// The cast requires the context to be a HomeActivity whenever the reply
					// selects this branch, or it throws ClassCastException.
					banner = new BannerView((HomeActivity) mContext, ADSize.BANNER, "YOUR_GDT_APP_ID", GDTkey);
					banner.setRefresh(30);
					banner.setADListener(new AbstractBannerADListener() {
				            @Override
				            public void onNoAD(int arg0) {
				                Log.i("AD_DEMO", "BannerNoAD，eCode=" + arg0);
				            }
							@Override
							public void onADReceiv() {
				                Log.i("AD_DEMO", "ONBannerReceive");
							}
				      });
					// The view is attached before loadAD so a received banner has a parent to draw
					// in.
					bannerContainer.addView(banner);	
					banner.loadAD();
				}
			}
		}, new Response.ErrorListener() {

			// A failed request shows no banner and reports nothing.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
		@Override
		protected Map<String, String> getParams()
				throws AuthFailureError {
			Map<String, String> param = new HashMap<String, String>();
			// Only this action is posted; the place-ID arguments are used locally and not sent.
			param.put("act", "mypackagebanner");
			return param;
		}

	};
	MyApplication.getRq().add(adRequest);

}
	
	private void initData() {
		gson = new Gson();
		mList1 = new ArrayList<EmojiPacket>();
		mList2 = new ArrayList<EmojiPacket>();
		mList3 = new ArrayList<EmojiPacket>();
		StringRequest rq = new StringRequest(Method.POST, ConstantSet.searchAddress, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("search" + response);
				// A reply of 30 characters or fewer counts as empty, and the hot grid then keeps
				// no adapter.
				if (response.length() > 30) {
					resultEmojiPacket = gson.fromJson(response, new TypeToken<ResultEmojiPacket>() {}.getType());
					mList2 = resultEmojiPacket.getList();
					// A new adapter is built instead of notifying the old one, because mList2 was
					// just replaced by a new list object.
					myAdapter2 = new EmojiGrilViewAdapter(mList2,mContext);
					mHotList.setAdapter(myAdapter2);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
			}
		}) {
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("act", "hotsearch");
				return map;
			}
		};
		MyApplication.getRq().add(rq);
		// History may be null or empty; the section is then hidden, but an adapter is still
		// created so the later notify calls in initEvent have one.
		mList1 =  MyApplication.getHistoryLists();
		if(mList1 == null || mList1.size()==0){
			myAdapter1 = new EmojiGrilViewAdapter(mList1,mContext);
			pag11.setVisibility(View.GONE);
		}else{
			pag11.setVisibility(View.VISIBLE);
			myAdapter1 = new EmojiGrilViewAdapter(mList1, mContext);
		}
		// mList3 is empty at this point and is filled only by query replies.
		myAdapter3 = new SearchPagerThreeAdapter(mList3, mContext);
		mHistoryList.setAdapter(myAdapter1);
		mRecommendList.setAdapter(myAdapter3);
		// All three grids share two columns and a spacing of 25.
		mHistoryList.setNumColumns(2);
		mHistoryList.setVerticalSpacing(25);
		mHistoryList.setHorizontalSpacing(25);
		mHotList.setNumColumns(2);
		mHotList.setVerticalSpacing(25);
		mHotList.setHorizontalSpacing(25);
		mRecommendList.setNumColumns(2);
		mRecommendList.setVerticalSpacing(25);
		mRecommendList.setHorizontalSpacing(25);
	}

	private void initEvent() {
		mSearchEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Go only hides the keyboard and consumes the event, because searching already
				// happens on every text change; other actions return false and get the default
				// handling.
				if(actionId == EditorInfo.IME_ACTION_GO){
					InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
			            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
			        }
					return true;
				}
				return false;
			}
		});
		mSearchEdittext.addTextChangedListener(new TextWatcher() {
			private Object editStart;
			private Object editEnd;
					
		@Override
		public void onTextChanged(final CharSequence s, int start, int before, int count) {
				// Results are rebuilt on every change, so the shared recommend list starts empty
				// before each request, and the request of an earlier change is dropped.
				mList3.clear();
				MyApplication.getRq().cancelAll(this);
				// An empty field, such as after setText(""), restores the idle layout and sends no
				// request.
				if(s.length() == 0){
					pag2.setVisibility(View.INVISIBLE);
					pag12.setVisibility(View.VISIBLE);
					// The history section returns only if it has entries, matching the check in
					// initData.
					if(mList1 != null && mList1.size() != 0){
					pag11.setVisibility(View.VISIBLE);
					myAdapter1.notifyDataSetChanged();
					}
					mSearchDelete.setVisibility(View.INVISIBLE);
					mEstablish.setVisibility(View.GONE);// 添加到图库LLyout
					mSearchIcon.setVisibility(View.VISIBLE);
					mSearchText.setVisibility(View.VISIBLE);
				}else{			
					pag11.setVisibility(View.INVISIBLE);
					pag12.setVisibility(View.INVISIBLE);	
					pag2.setVisibility(View.VISIBLE);
					mSearchDelete.setVisibility(View.VISIBLE);
					mEstablish.setVisibility(View.VISIBLE);
					mSearchIcon.setVisibility(View.INVISIBLE);
					mSearchText.setVisibility(View.INVISIBLE);
					// Every other change sends one request. Its query is the text at this change,
					// which is also used in the name check below.
					final String query = s.toString();
					StringRequest rq = new StringRequest(Method.POST, ConstantSet.searchAddress, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// This uses the same 30-character threshold as the hot search; results
							// are appended to the list emptied at the start of this change.
							if (response.length() > 30) {
								resultEmojiPacket = gson.fromJson(response,new TypeToken<ResultEmojiPacket>() {}.getType());
								mList3.addAll(resultEmojiPacket.getList());
								myAdapter3.notifyDataSetChanged();
							}
							
							//判断重名
							for(int i=0;i<mList3.size();i++){
								if(mList3.get(i).getShowtag_name().equals(query)){
									mEstablish.setVisibility(View.GONE);
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
						}
					}) {
						protected Map<String, String> getParams() {
							Map<String, String> map = new HashMap<String, String>();
							map.put("act", "searchpackage");
							map.put("showtag_name", query);
							// Only the first page is ever requested.
							map.put("pageNumber", "0");
							return map;
						}
					};
					// Here this is the TextWatcher, not the response listener, so the tag matches
					// the cancelAll(this) at the top of onTextChanged, which drops this request on
					// the next change.
					rq.setTag(this);
					MyApplication.getRq().add(rq);
				}
				// This runs in both branches, so an empty field yields "##", though the option is
				// then hidden.
				mEstablishText.setText("#" + mSearchEdittext.getText().toString()+ "#");
		}
							
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
				
		}
	
		@Override
		public void afterTextChanged(Editable s) {
		}
	});
		
		mHistoryClear.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// mList1 is the list taken from MyApplication, so clearing it empties the shared
				// history, and storing the same object back keeps both in step before it is saved
				// under the "history" file and "historyKey".
				mList1.clear();
				MyApplication.setHistoryLists(mList1);
				new SharedPreferencesHelper(mContext).saveData("history", "historyKey", MyApplication.getHistoryLists());
				pag11.setVisibility(View.GONE);
				myAdapter1.notifyDataSetChanged();
			}
					
		});
		mSearchDelete.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// Setting empty text fires onTextChanged with length 0, which restores the idle
				// layout and sends no request.
				mSearchEdittext.setText("");		
			}
				
		});
		mEstablish.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// The text reaches TestPicActivity through application state rather than as an
				// intent extra, so it must be set before the activity starts.
				MyApplication.setAppString(mSearchEdittext.getText().toString());
				Intent intent = new Intent(mContext, TestPicActivity.class);
				mContext.startActivity(intent);
			}
					
		});
	}

}
