/*
 * Builds the header shown on an emoji detail screen. getView inflates the layout, then looks up
 * its views, requests the emoji's details, prepares interstitial ads and attaches click handlers,
 * in that order. The detail response fills mResultCenterDetail, flag and collectNum, and the click
 * handlers read all three. Share and export taps also call showInterAD, which picks an ad path
 * from the static adSwitcher that a server request sets. Background share and export work reports
 * back through handler.
 */
package com.midero.hotimage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.wantdund.KDJ;
import com.midero.hotimage.R;
import com.midero.hotimage.activity.DetailActivity;
import com.midero.hotimage.activity.PacketDetailActivity;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.domain.EmojiPacket;
import com.midero.hotimage.domain.ResultCenterDetail;
import com.midero.hotimage.domain.ResultDetail;
import com.midero.hotimage.domain.ThumbImage;
import com.midero.hotimage.utils.AdConstants;
import com.midero.hotimage.utils.ConstantSet;
import com.midero.hotimage.utils.SetGifImage;
import com.midero.hotimage.utils.SharedCache;
import com.midero.hotimage.utils.SharedSdkUtils;
import com.midero.hotimage.utils.SharedUrlImage;

import java.util.HashMap;
import java.util.Map;

public class DetailHeaderView {
	/**
	 * Set by the constructor and getView. mContext is also cast to DetailActivity on the ad paths,
	 * so those paths need this header to live in that activity.
	 */
	View mView = null;
	Context mContext = null;
	int layoutId = 0;
	ViewGroup mViewGroup = null;

	CheckBox mCollect_button;
	ImageView mSharedToQq;
	ImageView mSharedToWeixin;
	ImageView mSharedToWeibo;
	ImageView mXiangguan;
	TextView mXiangguanText;
	ImageView mDaochu;
	ImageView mSharedMore;
	ImageView gifView;
	LinearLayout mBiaoQingBao;
	TextView mCollect_number;
	/**
	 * Local copy of the collect count: parsed from the detail response, moved by one on each
	 * confirmed toggle, and written back to mCollect_number as text.
	 */
	int collectNum;
	ThumbImage image;
	ResultDetail mResultDetail;
	ResultCenterDetail mResultCenterDetail;
	Gson gson;
	/**
	 * True when the current user has collected this emoji. It starts from the detail response,
	 * where an empty collectid means not collected, and only a successful collect reply flips it.
	 */
	boolean flag = false;
	
	InterstitialAd interAd;
	InterstitialAD iad;
	KDJ kdj;
	/**
	 * Static, so every header shares it, and a value fetched by one header stays in place for
	 * later ones. 101, 102 and 103 each pick one ad path in showInterAD; 0 or any other value
	 * shows nothing.
	 */
	static int adSwitcher = 0;
	
	
	/**
	 * Only stores its arguments. Nothing is inflated or requested until getView.
	 */
	public DetailHeaderView(Context context,int viewid,ViewGroup vg) {
		mContext = context;
		layoutId = viewid;
		mViewGroup = vg;
	}

	/**
	 * Each call inflates a fresh view and reruns every init step, issuing new requests. initView
	 * must run first because initData and initEvent use the views it looks up.
	 */
	public View getView() {
		mView = LayoutInflater.from(mContext).inflate(layoutId, mViewGroup,false);
		initView();
		initData();
		initInterAd();
		initEvent();
		return mView;
	}

	
	/**
	 * Fetches the ad switch value and preloads the interstitial. Until the response arrives,
	 * adSwitcher keeps its last value (0 at first), so showInterAD shows nothing.
	 */
	private void initInterAd() {
		// POSTs act=mypackagewindow to the switch URL. The reply arrives asynchronously, so taps
		// made before it use the previous switch value.
		StringRequest rq = new StringRequest(Request.Method.POST,
				AdConstants.adSwitcherUrl, new Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						// A line end around the integer is dropped. Any other body turns ads off.
						adSwitcher = AdConstants.adSwitch(arg0);
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				}){
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String,String> map = new HashMap<String,String>();
						map.put("act", "mypackagewindow");
						return map;
					}
		};
		MyApplication.getRq().add(rq);
		// --------------百度广告
		interAd = new InterstitialAd(mContext, "YOUR_BAIDU_AD_PLACE_ID");
		interAd.setListener(new InterstitialAdListener() {

			public void onAdReady() {// 广告已经下载完成
				
			}

			public void onAdPresent() {// 广告展示
				
			}

			public void onAdClick(InterstitialAd arg0) {// 广告被点击时调用
				
			}

			public void onAdDismissed() {
				// Reloads after each dismissal, so the next tap on the 102 path can find an ad
				// ready.
				interAd.loadAd();
			}

			public void onAdFailed(String arg0) {// 广告下载失败时调用
				
			}
		});
		interAd.loadAd(); //加载广告
		
		// Created here so that the 103 path in showInterAD normally reuses this instance and only
		// creates one if kdj is null.
		kdj = KDJ.getInstance(mContext, "YOUR_KDJ_APP_KEY");
		kdj.c(true, false, false, false);

	}

	// --------------腾讯广告
	private InterstitialAD getIAD() {
		if (iad == null) {
			iad = new InterstitialAD((DetailActivity) mContext,
					"YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID");
		}
		return iad;
	}

	/**
	 * Each call sets a new listener and starts a new load. The ad appears only once it is
	 * received, so a slow load shows it some time after the tap. A failure is only logged with its
	 * code.
	 */
	private void showAD() {
		getIAD().setADListener(new AbstractInterstitialADListener() {
			@Override
			public void onNoAD(int arg0) {
				Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + arg0);
			}

			@Override
			public void onADReceive() {
				Log.i("AD_DEMO", "onADReceive");
				// Reads the iad field directly, which is safe here because getIAD at 170 has
				// already assigned it.
				iad.show();
			}
		});
		iad.loadAD();
	}

	private void showInterAD(){
		if (adSwitcher == 0) {//开关失效
			Log.i("TAGTAG", "开关失效");
		}else if(adSwitcher == 101){//腾讯
			showAD();
		}else if(adSwitcher == 102){//百度
			// When the ad is not ready, this tap shows nothing and only starts another load, so a
			// later tap may find it ready.
			if (interAd.isAdReady()) {//判断广告是否加载成功
				interAd.showAd((DetailActivity) mContext);//能展示要是展示
			}else {
				interAd.loadAd();//不能展示就再加载一次
			}
		}else if(adSwitcher == 103){
			if (kdj == null) {
				kdj = KDJ.getInstance(mContext,
						"YOUR_KDJ_APP_KEY");
			}		
			kdj.s();//显示广告
		}
	}
	
	
	// 网络请求获取数据
	private void initData() {
		// Also used by the collect reply parser in initEvent. getView runs initData before
		// initEvent, so gson is set before any tap.
		gson = new Gson();
		StringRequest rq = new StringRequest(Method.POST,
				ConstantSet.homeAddress, new Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						System.out.println("detail33  " + arg0);
						// A body of 30 characters or fewer leaves the header unfilled. A longer
						// body needs a non-empty list, or get(0) throws. With no related tag, the
						// related packet stays empty.
						if (arg0.length() > 30) {
							mResultDetail = gson.fromJson(arg0,
									new TypeToken<ResultDetail>() {
									}.getType());
							mResultCenterDetail = mResultDetail.getList().get(
									0);
							// An empty collectid means the user has not collected this emoji. The
							// button image and flag are set to match.
							if (mResultCenterDetail.getCollectid().equals("")) {
								mCollect_button
										.setBackgroundResource(R.drawable.check_normal);
								flag = false;
							} else {
								mCollect_button
										.setBackgroundResource(R.drawable.check_press);
								flag = true;
							}

							mCollect_number.setText(mResultCenterDetail
									.getEmoji_collectnum());
							
							// Parses the same string shown at 234, so the displayed count and
							// collectNum start equal.
							collectNum = Integer.parseInt(mResultCenterDetail.getEmoji_collectnum());
							
							ViewGroup.LayoutParams params = gifView.getLayoutParams();
							// Height follows the emoji's aspect ratio scaled to the screen width,
							// minus 30. Example: an emoji 200 wide and 100 high on a 1080-wide
							// screen gives 100/200*1080 = 540, then 540-30 = 510. The params
							// object is changed in place.
							params.height = (int) (Double.parseDouble(mResultCenterDetail.getEmoji_height())/Double.parseDouble(mResultCenterDetail.getEmoji_width())*ConstantSet.screenWidth)-30;
							SetGifImage.setGifImage(gifView,
									mResultCenterDetail.getEmoji_name(),mContext);

							if (mResultCenterDetail.getShowtag_name().size() != 0) {
								// Uses the application's shared request queue and image cache. The
								// 0, 0 passed to getImageListener means no default or error image
								// resource is set.
								ImageLoader mImageLoader = new ImageLoader(MyApplication.getRq(),MyApplication.getCacheImage());
								ImageLoader.ImageListener listener = ImageLoader.getImageListener(mXiangguan,0,0);
								mImageLoader.get(ConstantSet.imageThumbAdress + mResultCenterDetail.getShowtag_name().get(0).getEmoji_thumname(),
												listener);
								mXiangguanText.setText(mResultCenterDetail
										.getShowtag_name().get(0).getShowtag_name());
							}
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
					}
				}) {
			protected java.util.Map<String, String> getParams()
					throws AuthFailureError {
				// The server finds the emoji by the emojiid and userid stored in ConstantSet, and
				// act=GifContent selects the detail action.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("act", "GifContent");
				map.put("emojiid", ConstantSet.getEmojiid());
				map.put("userid", ConstantSet.getUserId());
				return map;
			};
		};
		MyApplication.getRq().add(rq);
	}

	/**
	 * Every id must exist in the layout passed to the constructor. A missing id leaves its field
	 * null, and initData and initEvent then fail when they use it.
	 */
	private void initView() {
		mCollect_button = (CheckBox) mView.findViewById(R.id.collect_tip);
		mCollect_number = (TextView) mView.findViewById(R.id.collect_number);

		mSharedToQq = (ImageView) mView.findViewById(R.id.send_qq);
		mSharedToWeixin = (ImageView) mView.findViewById(R.id.send_weixin);
		mSharedToWeibo = (ImageView) mView.findViewById(R.id.send_weibo);
		gifView = (ImageView) mView.findViewById(R.id.detail_header_display);
		mXiangguan = (ImageView) mView.findViewById(R.id.xiangguan);
		mXiangguanText = (TextView) mView.findViewById(R.id.xiangguan_text);
		mDaochu = (ImageView) mView.findViewById(R.id.send_daochu);
		mSharedMore = (ImageView) mView.findViewById(R.id.share_more);
		mBiaoQingBao = (LinearLayout) mView
				.findViewById(R.id.detail_biaoqingbao);
	}

	private void initEvent() {

		mCollect_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Captures flag at tap time in a final local so that the anonymous request and
				// listener classes can read the state this tap was based on.
				final boolean isClick = flag;
				StringRequest rq = new StringRequest(Method.POST,ConstantSet.homeAddress,
						new Listener<String>() {
							@Override
							public void onResponse(String arg0) {
								System.out.println("shoucang" + arg0);
								// Replies of 18 characters or fewer are ignored. Only code "200"
								// toggles flag and moves the count by one, so the display changes
								// only on server success. The reply to a second tap made before the
								// first reply asked for the state already shown, so it changes nothing.
								if (arg0.length() > 18) {
									// The reply is read as a flat string-to-string map, and only
									// its "code" entry is used.
									Map<String, String> map = gson.fromJson(arg0,new TypeToken<Map<String, String>>() {}.getType());
									String code = map.get("code");
									if (code.equals("200") && flag == isClick) {
										if (flag == false) {// 没收藏
											mCollect_button.setBackgroundResource(R.drawable.check_press);
											flag = true;
											collectNum = collectNum + 1;
											mCollect_number.setText(collectNum + "");
										} else {// 已收藏
											mCollect_button.setBackgroundResource(R.drawable.check_normal);
											flag = false;
											collectNum = collectNum - 1;
											mCollect_number.setText(collectNum + "");
										}
									}
								}
							}
						}, new ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								Toast.makeText(mContext, ",网络请求失败", Toast.LENGTH_SHORT).show();
							}
						}) {
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> map = new HashMap<String, String>();
						map.put("act", "PraiseAddCancel");
						map.put("userid", ConstantSet.getUserId());
						System.out.println(ConstantSet.getUserId());
						map.put("emojiid", ConstantSet.getEmojiid());
						System.out.println(ConstantSet.getEmojiid());
						// isClick reports the state before this tap: "0" when not collected and
						// "1" when collected.
						if(isClick == false){
							map.put("isClick", "0");
						}else {
							map.put("isClick", "1");
						}
						System.out.println(flag);
						return map;
					}
				};
				MyApplication.getRq().add(rq);

			}
		});

		mSharedToQq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The share, tag and export handlers read mResultCenterDetail, which is null until
				// the detail response arrives. A tap before then does nothing.
				if (mResultCenterDetail == null) return;
				// A new SharedSdkUtils for each tap, handed handler so that it can report results
				// as arg1 codes. The ad call runs right after the share call starts, not after the
				// share finishes.
				SharedSdkUtils shared = new SharedSdkUtils(mContext,handler);
				shared.sharedToQq(ConstantSet.imageAdress + mResultCenterDetail.getEmoji_name(),ConstantSet.getEmojiid());
				showInterAD();
			}
		});
		mSharedToWeixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mResultCenterDetail == null) return;
				SharedSdkUtils shared = new SharedSdkUtils(mContext,handler);
				shared.sharedToWeixin(ConstantSet.imageAdress + mResultCenterDetail.getEmoji_name(),ConstantSet.getEmojiid());
				showInterAD();
			}
		});
		mSharedToWeibo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mResultCenterDetail == null) return;
				SharedSdkUtils shared = new SharedSdkUtils(mContext,handler);
				shared.sharedToWeibo(ConstantSet.imageAdress+ mResultCenterDetail.getEmoji_name(),ConstantSet.getEmojiid());
				showInterAD();
			}
		});
		mBiaoQingBao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opening the related packet needs at least one tag. Only the first tag is used.
				if (mResultCenterDetail == null || mResultCenterDetail.getShowtag_name().size() == 0) return;
				Intent intent = new Intent(mContext, PacketDetailActivity.class);
				// The intent carries no extras. The first tag's id, thumbnail name and display
				// name are passed through static ConstantSet setters before the activity starts.
				ConstantSet.setShowtagid(mResultCenterDetail.getShowtag_name().get(0).getShowtagid());
				ConstantSet.setEmoji_thumname(mResultCenterDetail.getShowtag_name().get(0).getEmoji_thumname());
				ConstantSet.setShowtag_name(mResultCenterDetail.getShowtag_name().get(0).getShowtag_name());
				System.out.println(mResultCenterDetail.getShowtag_name().get(0).getShowtagid());
				System.out.println(mResultCenterDetail.getShowtag_name().get(0).getEmoji_thumname());
				System.out.println(mResultCenterDetail.getShowtag_name().get(0).getShowtag_name());
				mContext.startActivity(intent);
			}
		});

		mDaochu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mResultCenterDetail == null) return;
				SharedCache cache = new SharedCache(mContext,
						ConstantSet.imageAdress+ mResultCenterDetail.getEmoji_name(),handler);
				// Export and "more" sharing run on their own threads, and their results come back
				// through handler as arg1 codes.
				Thread td = new Thread(cache);
				td.start();
				// Runs right after the thread starts, so the ad can show while the export is still
				// working.
				showInterAD();
			}
		});
		
		mSharedMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mResultCenterDetail == null) return;
				SharedUrlImage shared = new SharedUrlImage(mContext,ConstantSet.imageAdress + mResultCenterDetail.getEmoji_name(),handler);
				Thread td = new Thread(shared);
				td.start();
				showInterAD();
			}
		});
	}

	
	/**
	 * Built with the no-argument constructor, so it runs on the thread that creates this object.
	 * Results posted from the export and share threads land there as toasts. arg1 5, 6 and 7 all
	 * show the same success text, and any other arg1 shows nothing.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if (msg.arg1 == 1) {
				Toast.makeText(mContext, "图片导出成功", Toast.LENGTH_LONG).show();
			}else if(msg.arg1 == 2){
				Toast.makeText(mContext, "图片导出失败", Toast.LENGTH_LONG).show();
			}else if(msg.arg1 == 3){
				Toast.makeText(mContext, "请稍等", Toast.LENGTH_LONG).show();
			}else if(msg.arg1 == 4){
				Toast.makeText(mContext, "分享失败", Toast.LENGTH_LONG).show();
			}else if(msg.arg1 == 5){
				Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
			}else if(msg.arg1 == 6){
				Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
			}else if(msg.arg1 == 7){
				Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
			}
		}
	};
}
