/*
 * Builds the header of a packet detail screen, which shows a preview image, the follower count,
 * the number of emojis and a follow toggle. getView inflates the layout, looks up its child views,
 * posts a "packagedetail" request through the shared Volley queue and then wires the click
 * handlers. The detail reply fills in the labels and sets flag and attentionNum, and the follow
 * handler later reads and updates both. Requests take their ids from static values in ConstantSet
 * rather than from constructor arguments, so those values must be set before getView runs.
 */
package com.midero.hotimage.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midero.hotimage.R;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.domain.PacketDetail;
import com.midero.hotimage.domain.ResultPacketDetail;
import com.midero.hotimage.utils.ConstantSet;
import com.midero.hotimage.widget.SharedDialog;

import java.util.HashMap;
import java.util.Map;

public class PacketDetailHeaderView {
	
	/**
	 * Set by getView; it is null until then, and initView, initData and initEvent all depend on
	 * it.
	 */
	View mView=null;
	Context mContext=null;
	int layoutId=0;
	ViewGroup mViewGroup=null;

	
	ImageView gif;
	TextView  mAttention;
	TextView  mAttentionText;
	TextView  mEmojiNum;			//表情数
	ImageView sharedPacket;
	PacketDetail mPacketDetail;
	/**
	 * True while the button shows the followed state; it is read at click time to choose the
	 * request's isClick value and flipped only after a successful reply.
	 */
	boolean flag=false;
	/**
	 * Local follower count, parsed from the detail reply and then moved by one on each successful
	 * toggle without going back to the server.
	 */
	int attentionNum;//关注人数
	Gson gson;
	ResultPacketDetail mResult;
	
	/**
	 * Only stores its arguments; nothing is inflated or requested until getView is called.
	 */
	public PacketDetailHeaderView(Context context,int layoutid,ViewGroup viewgroup) {
		this.mContext=context;
		this.layoutId=layoutid;
		this.mViewGroup=viewgroup;
	}
	/**
	 * Each call inflates a fresh view and sends a new detail request. initView must run first
	 * because the other two steps use the views it finds, and initData also creates the Gson that
	 * the follow reply handler needs.
	 */
	public View getView(){
		mView=LayoutInflater.from(mContext).inflate(layoutId,mViewGroup,false);
		initView();
		initData();
		initEvent();
		return mView;
	}

	private void initData() {
		//初始化bean
		mPacketDetail=new PacketDetail();
		gson = new Gson();
		// 请求头部布局数据
		StringRequest rq = new StringRequest(Request.Method.POST,
				ConstantSet.homeAddress, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						System.out.println("packetdetail  " + response);
						// Replies of 30 characters or fewer are treated as empty and leave the
						// header untouched.
						if (response.length() > 30) {
							mResult = gson.fromJson(response,new TypeToken<ResultPacketDetail>() {}.getType());
							// Assumes the list has at least one entry and uses only the first one.
							mPacketDetail=mResult.getList().get(0);

								mAttentionText.setText(mPacketDetail.getShowtag_likenum()+"人已关注");
								// The like count must be a plain integer string, since parseInt
								// throws on anything else.
								attentionNum=Integer.parseInt(mPacketDetail.getShowtag_likenum());
								mEmojiNum.setText("包括"+mPacketDetail.getShowtag_emojinum()+"张表情");
								// A null attention id means the user does not follow this packet,
								// so the button is drawn as "+关注" and flag is set to false.
								if(mResult.getList().get(0).getAttentionid()==null){ 
									mAttention.setBackgroundResource(R.drawable.attention_text_bg);
									mAttention.setTextColor(Color.parseColor("#FF5757"));
									mAttention.setText("+关注");
									//点击事件判断状态
									flag=false;						
								}else {
									mAttention.setBackgroundResource(R.drawable.attention_text_bg_perss);
									mAttention.setTextColor(Color.parseColor("#FFCC74"));
									mAttention.setText("已关注");
									flag=true;
								}
								attentionNum=Integer.parseInt(mPacketDetail.getShowtag_likenum());
									
							// The image address comes from ConstantSet, not from the reply.
							// Skipping the memory cache makes each header load come from disk or
							// the network.
							Glide.with(mContext.getApplicationContext())
								  .load(ConstantSet.imageThumbAdress+ConstantSet.getEmoji_thumname())
									.fitCenter()
									.placeholder(R.drawable.pro)
									.error(R.drawable.icon)
									.diskCacheStrategy(DiskCacheStrategy.SOURCE)
									.skipMemoryCache(true)
									.into(gif);
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				}) {
			// 手动给它添加参数
			@Override
			protected Map<String, String> getParams() {
				// The server sees the act value "packagedetail" together with the packet and user
				// ids held in ConstantSet.
				Map<String, String> map = new HashMap<String, String>();
				map.put("act", "packagedetail");
				map.put("showtagid", ConstantSet.getShowtagid());
				map.put("userid", ConstantSet.getUserId());
				return map;
			}
		};
		MyApplication.getRq().add(rq);
	}

	private void initView() {
		gif=(ImageView) mView.findViewById(R.id.detail_header_display);
		mAttention=(TextView) mView.findViewById(R.id.packet_detail_attention);
		mAttentionText=(TextView) mView.findViewById(R.id.packet_detail_attention_text);
		mEmojiNum=(TextView) mView.findViewById(R.id.packet_detail_number);
		sharedPacket=(ImageView) mView.findViewById(R.id.shared_packet);
	}

	private void initEvent() {
		mAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is captured at click time so that getParams and the reply check both
				// see the state the user clicked on, even if flag changes before they run.
				final boolean isClick = flag;
				// 网络请求【关注与取消】按钮
				StringRequest rq = new StringRequest(Request.Method.POST, ConstantSet.homeAddress,new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								System.out.println("shoucang"+response);
								// Responses of 18 characters or fewer are ignored, and the UI
								// changes only when code is "200" and flag still holds the state of
								// the click: the reply to a second click before the first reply
								// asked for the state already shown, so it changes nothing.
								if(response.length()>18){
								Map<String,String> map=gson.fromJson(response,new TypeToken<Map<String,String>>(){}.getType());
								if(map.get("code").equals("200") && flag == isClick){
								if (!flag) {// 当前关注未点击
									mAttention.setBackgroundResource(R.drawable.attention_text_bg_perss);
									mAttention.setTextColor(Color.parseColor("#FFCC74"));
									mAttention.setText("已关注");
									flag=true;
									// For example, 12 followers become 13 after a follow, and a
									// later unfollow brings the count back to 12.
									attentionNum=attentionNum+1;
									mAttentionText.setText(attentionNum+"人已关注");
								}else {
									mAttention.setBackgroundResource(R.drawable.attention_text_bg);
									mAttention.setTextColor(Color.parseColor("#FF5757"));
									mAttention.setText("+关注");
									flag=false;
									attentionNum=attentionNum-1;
									mAttentionText.setText(attentionNum+"人已关注");
								}
								}
							}
								
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
							}
						}) {

					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> map = new HashMap<String, String>();
						map.put("act", "likeAddCancel");
						map.put("userid", ConstantSet.getUserId());
						map.put("showtagid", ConstantSet.getShowtagid());
						// isClick is "0" when the click came while shown as not followed and
						// "1" while shown as followed.
						if(!isClick){
							map.put("isClick", "0");
						}else{
							map.put("isClick", "1");
						}
						System.out.println(flag);
						return map;
					}
					
				};
				MyApplication.getRq().add(rq);
				
			}
		});
		
		// Opens the share dialog anchored at the bottom of the window at 0.9 opacity. Touching
		// outside does not close it; only its own buttons do.
		sharedPacket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedDialog dialog = new SharedDialog(mContext);
				Window window = dialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				// The window attributes are changed before show, so the dialog appears with them
				// applied from the start.
				lp.alpha = 0.9f;
				window.setGravity(Gravity.BOTTOM);
				window.setAttributes(lp);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});
	}	

}
