/*
 * Shows the images of one tagged packet in a two-column staggered grid, titled with the stored tag
 * name, plus at most one banner ad. onCreate binds the views and starts the list request, then a
 * separate ad-switch request, then wires the buttons. Both requests answer later on the main
 * thread, filling the grid or a banner container. An empty adapter is set first so the grid has
 * one before the list arrives. The upload button passes the tag name to the application, opens the
 * picture screen and closes this one.
 */
package com.midero.hotimage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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
import com.midero.hotimage.adapter.PacketDetailAdapter;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.domain.RelevantImage;
import com.midero.hotimage.domain.ResultRelevantImage;
import com.midero.hotimage.updowm.TestPicActivity;
import com.midero.hotimage.utils.AdConstants;
import com.midero.hotimage.utils.ConstantSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PacketDetailActivity extends Activity {
	RecyclerView mRecyclerView;
	ImageView mDetailBack;
	TextView mTitle;
	ImageView mUpdown;
	
	PacketDetailAdapter mDetailAdapter;
	List<RelevantImage> mList;
	ResultRelevantImage mResult;
	Gson gson;
	
	RelativeLayout search_bannerContainer;//百度广告容器
	AdView adView_baidu;
	/**
	 * 腾讯广告
	 */
	ViewGroup bannerContainer;
	BannerView banner;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_packet_detail);
		initView();
		initData();
		// The two keys are the banner slot ids. This request runs apart from the list request, so
		// either one may answer first.
		initBannerAdData(this,"YOUR_BAIDU_AD_PLACE_ID","YOUR_GDT_POS_ID");
		initEvent();
	}


	private void initView() {
		mRecyclerView=(RecyclerView) findViewById(R.id.home_fragment_recycler);
		mDetailBack=(ImageView) findViewById(R.id.detail_back);
		mUpdown=(ImageView) findViewById(R.id.updown);
		mTitle=(TextView) findViewById(R.id.title);
		mTitle.setText(ConstantSet.getShowtag_name());
		mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
		search_bannerContainer = (RelativeLayout)this.findViewById(R.id.packet_deatail_banner);
		bannerContainer = (ViewGroup) this.findViewById(R.id.detailbannerContainer);
	}
	
	/**
	 * Asks the ad-switch URL, with act=mypackagebanner, which banner to show, then adds at most
	 * one banner. mContext must be this activity, because the GDT branch casts it back to
	 * PacketDetailActivity.
	 */
	public void initBannerAdData(final Context mContext, final String baidukey, final String GDTkey){
		StringRequest adRequest = new StringRequest(Request.Method.POST, AdConstants.adSwitcherUrl, new Response.Listener<String>(){

			@Override
			public void onResponse(String response) {
				// The reply is an integer, maybe with a line end around it. 102 adds the Baidu banner,
				// 101 adds the GDT banner, and any other value or reply shows no ad.
				int adSwitcher = AdConstants.adSwitch(response);
				if(adSwitcher == 102){
					// The Baidu banner is built with the given place key and kept in adView_baidu
					// so onDestroy can release it. Its listener callbacks only log.
					adView_baidu= new AdView(mContext,baidukey);
					adView_baidu.setListener(new AdViewListener(){

						@Override
						public void onAdReady(AdView adView) {
							Log.w("Baidu","onAdReady "+ adView);
						}

						@Override
						public void onAdShow(JSONObject jsonObject) {
							Log.w("Baidu","onAdShow "+ jsonObject.toString());
						}

						@Override
						public void onAdClick(JSONObject jsonObject) {
							Log.w("Baidu","onAdClick "+ jsonObject.toString());
						}

						@Override
						public void onAdFailed(String s) {
							Log.w("Baidu","onAdFailed "+ s);
						}

						@Override
						public void onAdSwitch() {
							Log.w("Baidu","onAdSwitch");
						}
						
					});
					// The banner spans the container's full width, takes its own height and is
					// centered in the Baidu container.
					RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			        rllp.addRule(RelativeLayout.CENTER_IN_PARENT); // 广告在父窗口中居中显示
			        search_bannerContainer.addView(adView_baidu, rllp);
				}else if(adSwitcher == 101){
					// The GDT banner goes into a different container than the Baidu one and is
					// kept in banner for onDestroy. It starts loading only after it is attached to
					// that container.
					banner = new BannerView((PacketDetailActivity)mContext, ADSize.BANNER, "YOUR_GDT_APP_ID", GDTkey);
					// 设置广告轮播时间，单位为s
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
				    bannerContainer.addView(banner);
				    banner.loadAD();
				}
			}	
		}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
			
			}
			
		}){
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<String,String>();
				param.put("act", "mypackagebanner");
				return param;
			}
		};
		MyApplication.getRq().add(adRequest);
	}

	private void initData() {
		mList=new ArrayList<RelevantImage>();
		gson=new Gson();
		//请求列表数据
		StringRequest rq=new StringRequest(Request.Method.POST, ConstantSet.homeAddress, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				System.out.println("detail  +"+response);
				// A reply of 30 characters or fewer is ignored. A parsed list with zero entries
				// also keeps the empty adapter set in initEvent, so only a non-empty list gets a
				// new adapter.
				if(response.length()>30){
					mResult=gson.fromJson(response, new TypeToken<ResultRelevantImage>(){}.getType());
					mList=mResult.getList();
					if(mList.size()!=0){
						mDetailAdapter=new PacketDetailAdapter(mList,PacketDetailActivity.this);
						mRecyclerView.setAdapter(mDetailAdapter);
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(PacketDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		}){
			protected Map<String, String> getParams() {
				Map<String, String> map=new HashMap<String, String>();
				map.put("act", "packageemoji");
				// The stored tag id is sent as showtagid, while the title shows the stored tag
				// name.
				map.put("showtagid", ConstantSet.getShowtagid());
				return map;
			};
		};
		MyApplication.getRq().add(rq);
		// This adapter is built on the still-empty list so that initEvent has one to set.
		// initEvent reads mDetailAdapter, so initData must run before it.
		mDetailAdapter=new PacketDetailAdapter(mList,this);
	}

	private void initEvent() {
		mRecyclerView.setAdapter(mDetailAdapter);
		mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
				StaggeredGridLayoutManager.VERTICAL));
   		mDetailBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
   		mUpdown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag name is stored in the application before the picture screen starts.
				// Finishing here means going back from that screen skips this one.
				MyApplication.setAppString(ConstantSet.getShowtag_name());
				Intent intent=new Intent(PacketDetailActivity.this,TestPicActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	  //异常情况
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// No extra state is saved. After recreation, onCreate requests the list and the ad switch
    	// again.
    	super.onSaveInstanceState(outState);
    }

	// The banner that the ad switch added is released with the screen.
	@Override
	protected void onDestroy() {
		// Each field stays null when the switch chose the other banner, returned any other value
		// or failed, so each one is checked on its own.
		if (adView_baidu != null) {
			adView_baidu.destroy();
		}
		if (banner != null) {
			banner.destroy();
		}
		super.onDestroy();
	}
	
	
}
