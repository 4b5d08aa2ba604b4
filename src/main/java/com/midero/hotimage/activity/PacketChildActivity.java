/*
 * Shows the current user's emoji packets in a two-column grid. onCreate binds the views, then
 * sends one Volley POST. The reply is parsed with Gson into a packet list and put into the grid.
 * The back button closes the screen. The grid has no adapter until a usable reply arrives.
 */
package com.midero.hotimage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midero.hotimage.R;
import com.midero.hotimage.adapter.EmojiGrilViewAllAdapter;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.domain.EmojiPacket;
import com.midero.hotimage.domain.ResultEmojiPacket;
import com.midero.hotimage.utils.ConstantSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PacketChildActivity extends Activity{

	ImageView mBack;
	ResultEmojiPacket resultEmojiPacket;
	List<EmojiPacket> mList;
	EmojiGrilViewAllAdapter myAdapter;
	Gson gson;
	GridView mGrilView;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_packet_child);
		initView();
		initData();
		initEvent();
	}
	private void initView() {
		mBack=(ImageView) findViewById(R.id.packet_child_back);
		mGrilView=(GridView) findViewById(R.id.packet_child_list);
	}
	private void initData() {
		gson=new Gson();
		mList=new ArrayList<EmojiPacket>();
		// POSTs act=MoreMyLike with the stored user id to the home address. Volley delivers both
		// callbacks on the main thread, so the listener can change the grid directly.
		StringRequest rq1=new StringRequest(Request.Method.POST, ConstantSet.homeAddress, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("guanzhu  "+response);
				// A reply of 30 characters or fewer is printed and then ignored, leaving the grid
				// empty. For example, a 12-character reply never reaches Gson.
				if(response.length()>30) {
					resultEmojiPacket=gson.fromJson(response, new TypeToken<ResultEmojiPacket>() {}.getType());
					// The parsed list replaces the empty list made above, and every handled reply
					// builds a fresh adapter on it.
					mList=resultEmojiPacket.getList();
					myAdapter=new EmojiGrilViewAllAdapter(mList,getApplicationContext());
					mGrilView.setAdapter(myAdapter);
	        		mGrilView.setNumColumns(2);
	        	    mGrilView.setVerticalSpacing(25); //设置上下间隔
	       		    mGrilView.setHorizontalSpacing(25);  //设置左右间隔
				}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request only shows a long toast and leaves the grid without an adapter.
				Toast.makeText(PacketChildActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
			}
		}){
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map=new HashMap<String, String>();
				map.put("act", "MoreMyLike");
				map.put("userid", ConstantSet.getUserId());
				return map;
			}
		};
		MyApplication.getRq().add(rq1);
	}
	private void initEvent() {
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
}
