/*
 * Builds the emoji-packet screen: a banner carousel on top and two two-column packet grids, each
 * filled by its own POST request on the shared Volley queue. getViews inflates the layout, then
 * initView finds the views and swaps the pager's scroller, initData sends the banner, hot and
 * discover requests, and initEvent wires the touch, refresh-button and page listeners. After
 * banner data arrives, a background thread posts a message every three seconds and the handler
 * moves the pager forward unless a finger is on it. The hot grid is paged by hotPageNumber, which
 * the refresh button sends and advances after each answer.
 */
package com.midero.hotimage.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midero.hotimage.R;
import com.midero.hotimage.adapter.EmojiGrilViewAdapter;
import com.midero.hotimage.adapter.EmojiGrilViewHotAdapter;
import com.midero.hotimage.adapter.PacketViewPagerAdapter;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.domain.Banner;
import com.midero.hotimage.domain.EmojiPacket;
import com.midero.hotimage.domain.ResultBanner;
import com.midero.hotimage.domain.ResultEmojiPacket;
import com.midero.hotimage.utils.ConstantSet;
import com.midero.hotimage.utils.SetGifImage;
import com.midero.hotimage.widget.BannerScrollHelper;
import com.midero.hotimage.widget.ScrollDisabledListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callers take the root view from getViews; the context passed in must be an Activity, because the
 * carousel thread casts it to check isDestroyed.
 */
public class EmojiPacketFragment {
	// 视图根节点
	View mView;
	// 上下文
	Context mContext;
	// 广告条
	ViewPager mViewPager;
	/**
	 * Both grids get two columns with 25-pixel spacing at the end of initData, before any answer
	 * arrives.
	 */
	ScrollDisabledListView mPacketHotList;
	ScrollDisabledListView mPacketLookforList;
	ImageView mPacketChange;
	FrameLayout mFrameLayout;
	// 适配器
	EmojiGrilViewHotAdapter myAdapter2;
	EmojiGrilViewAdapter myAdapter3;

	// 一些数据集合
	List<View> list1;
	/**
	 * After the first hot answer, list2 is the list from the parsed result; refresh answers clear
	 * and refill it in place, so myAdapter2 keeps showing the same list object.
	 */
	List<EmojiPacket> list2;
	List<EmojiPacket> list3;
	ResultBanner resultBanner;
	ResultEmojiPacket resultEmojiPacket;
	Gson gson;
	// 动态添加点
	LinearLayout linearlayout, linearlayout2;
	LinearLayout.LayoutParams params;

	/**
	 * Index of the indicator dot that is currently enabled; onPageSelected disables it and moves
	 * it to the new page.
	 */
	private int pointIndex = 0;
	/**
	 * Set on down and move and cleared on up and cancel by the pager's touch listener; while it is
	 * true the handler skips auto-advance.
	 */
	private boolean mIsTouching = false;
	int flag = 0;
	int w_screen;
	int h_screen;

	// 轮播图
	Thread td;
	/**
	 * Built with the default constructor, so it runs on the looper of the thread that created the
	 * fragment. Only messages with arg1 9 move the pager. Example with 4 banners: pages 0, 1 and 2
	 * step forward by one, and page 3 jumps back to 0.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			if (!mIsTouching) {
				if (msg.arg1 == 9
						&& mViewPager.getCurrentItem() < myAdapter1.getCount() - 1) {
					mViewPager.setCurrentItem(
							mViewPager.getCurrentItem() + 1, true);
					linearlayout.getChildAt(pointIndex).setEnabled(true);
				} else if (msg.arg1 == 9
						&& mViewPager.getCurrentItem() == myAdapter1.getCount() - 1) {
					mViewPager.setCurrentItem(0, true);
					linearlayout.getChildAt(0).setEnabled(true);
				}
			}
		};
	};
	/**
	 * Set only after a banner answer longer than 30 characters. The handler reads its count, and
	 * it is assigned before the thread that sends messages starts.
	 */
	private PacketViewPagerAdapter myAdapter1;
	/**
	 * Page number sent by each refresh click; set to 1 after the first hot answer and increased
	 * after every refresh answer.
	 */
	int hotPageNumber;
	Context gifContext;

	public EmojiPacketFragment(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Inflates a new root on every call. initView must run before initData, because the request
	 * callbacks use the views it looks up.
	 */
	public View getViews() {
		mView=((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.emoji_packet_fragment, null);
				
		initView();
		initData();
		initEvent();
		return mView;
	}

	// 获取屏幕当前的像素信息
	private void setDisplayMetr() {
		w_screen = ConstantSet.getScreenWidth();
		// Keeps the banner at a 2.14:1 width-to-height ratio; for a 1080-pixel width, 1080 / 2.14
		// = 504.67, truncated to 504.
		h_screen = (int) (w_screen / 2.14);
	}

	// 初始化所有控件
	private void initView() {
		setDisplayMetr();
		mPacketHotList = (ScrollDisabledListView) mView
				.findViewById(R.id.packet_hot_list);
		mPacketLookforList = (ScrollDisabledListView) mView
				.findViewById(R.id.packet_list_lookfor);
		mViewPager = (ViewPager) mView.findViewById(R.id.packet_banner);
		// Raised again to banner count minus one once banners arrive.
		mViewPager.setOffscreenPageLimit(5);
		mFrameLayout = (FrameLayout) mView.findViewById(R.id.frame_banner);
		LinearLayout.LayoutParams frameLayout = new LinearLayout.LayoutParams(
				w_screen, h_screen);
		mFrameLayout.setLayoutParams(frameLayout);
		// Replaces ViewPager's private mScroller with a BannerScrollHelper using
		// accelerate-decelerate easing, so page changes use that scroller. If the field is missing
		// or cannot be set, the exceptions are swallowed and the default scroller stays.
		try {
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
			BannerScrollHelper scroller = new BannerScrollHelper(
					mViewPager.getContext(), sInterpolator);
			mScroller.set(mViewPager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		linearlayout = (LinearLayout) mView.findViewById(R.id.banner_points);
		mPacketChange = (ImageView) mView.findViewById(R.id.packet_change);
	}

	// 初始化控件数据
	private void initData() {
		gson = new Gson();
		list2 = new ArrayList<EmojiPacket>();
		list3 = new ArrayList<EmojiPacket>();
		// 请求广告条数据
		list1 = new ArrayList<View>();
		resultBanner = new ResultBanner();
		// Posts act=banner; an answer of 30 characters or fewer counts as empty, so no pages or
		// dots are added and no carousel thread starts.
		StringRequest sq = new StringRequest(Request.Method.POST,
				ConstantSet.bannerAddress, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response.length() > 30) {
							resultBanner = gson.fromJson(response,
									new TypeToken<ResultBanner>() {
									}.getType());
							final List<Banner> list = resultBanner.getList();
							// Adds one pager page with its GIF and one 15x15 dot with a 10-pixel
							// left margin for each banner, in the same order, so a dot's index
							// matches its page index; all dots start disabled.
							for (int i = 0; i < list.size(); i++) {
								View view = View.inflate(mContext,
										R.layout.packet_viewpager_view, null);
								ImageView gif = (ImageView) view
										.findViewById(R.id.viewpager_item);
								// 加载图片
								SetGifImage.setBannerGifImage(gif, list.get(i).getImageurl(), mContext);
								System.out.println(list);
								params = new LinearLayout.LayoutParams(15, 15);
								params.leftMargin = 10;
								View pointview = new View(mContext);
								pointview.setBackgroundResource(R.drawable.banner_point_selector);
								pointview.setLayoutParams(params);
								pointview.setEnabled(false);
								linearlayout.addView(pointview);
								list1.add(view);
							}
							myAdapter1 = new PacketViewPagerAdapter(list1,
									mContext, list);
							//设置预加载的条目数量
							mViewPager.setOffscreenPageLimit(list1.size()-1);
							mViewPager.setAdapter(myAdapter1);
							// 开启轮播广告的线程. It ends once the screen is destroyed or a later
							// getViews starts its own.
							td = new Thread() {
								@Override
								public void run() {
									// Each pass sleeps 3000 ms and then posts one message. An
									// interrupt only cuts that sleep short, and the loop goes on.
									while (td == this && !((Activity) mContext).isDestroyed()) {
										try {
											Thread.sleep(3000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										Message msg = Message.obtain();
										msg.arg1 = 9;
										handler.sendMessage(msg);
									}
								}
							};
							td.start();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(mContext, "网络请求错误", Toast.LENGTH_LONG)
								.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("act", "banner");
				return map;
			}
		};
		// All three requests share the application's Volley queue and may answer in any order;
		// each callback fills only its own views.
		MyApplication.getRq().add(sq);
		// 请求热门搜索的数据
		StringRequest rq2 = new StringRequest(Request.Method.POST,
				ConstantSet.homeAddress, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println("hot  " + response);
						if (response.length() > 30) {
							resultEmojiPacket = gson.fromJson(response,
									new TypeToken<ResultEmojiPacket>() {
									}.getType());
							list2 = resultEmojiPacket.getList();
							myAdapter2 = new EmojiGrilViewHotAdapter(list2,
									mContext);
							mPacketHotList.setAdapter(myAdapter2);
							hotPageNumber=1;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(mContext, "网络请求错误", Toast.LENGTH_LONG)
								.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("act", "Hotpackage");
				return map;
			}
		};
		MyApplication.getRq().add(rq2);
		// 请求发现表情包的数据
		StringRequest rq3 = new StringRequest(Request.Method.POST,
				ConstantSet.homeAddress, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println("haha  " + response);
						if (response.length() > 30) {
							// resultEmojiPacket is shared by the hot, discover and refresh
							// callbacks and holds whichever answer was parsed last.
							resultEmojiPacket = gson.fromJson(response,
									new TypeToken<ResultEmojiPacket>() {
									}.getType());
							// Replaces list3 with the answer's list, and a new adapter is set on
							// every successful discover answer.
							list3 = resultEmojiPacket.getList();
							myAdapter3 = new EmojiGrilViewAdapter(list3,
									mContext);
							mPacketLookforList.setAdapter(myAdapter3);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(mContext, "网络请求错误", Toast.LENGTH_LONG)
								.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("act", "NeedEmoji");
				return map;
			}
		};
		MyApplication.getRq().add(rq3);
		mPacketHotList.setNumColumns(2);
		mPacketHotList.setVerticalSpacing(25);
		mPacketHotList.setHorizontalSpacing(25);
		mPacketLookforList.setNumColumns(2);
		mPacketLookforList.setVerticalSpacing(25);
		mPacketLookforList.setHorizontalSpacing(25);
	}

	private void initEvent() {
		// 广告条的触摸事件
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					System.out.println("down");
					mIsTouching = true;
					break;
				case MotionEvent.ACTION_MOVE:
					mIsTouching = true;
					System.out.println("move");
					break;
				case MotionEvent.ACTION_CANCEL:
					mIsTouching = false;
					System.out.println("cancel");
					break;
				case MotionEvent.ACTION_UP:
					mIsTouching = false;
					System.out.println("up");
					break;
				}
				return false;
			}
		});
		// Each click sends act=Hotpackage with the current hotPageNumber; a successful answer
		// replaces the hot grid's contents in place, and an error is ignored.
		mPacketChange.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// 请求热门搜索的数据
				StringRequest srChange = new StringRequest(Request.Method.POST,
						ConstantSet.homeAddress, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								System.out.println("hot  " + response);
								if (response.length() > 30) {
									if(!list2.isEmpty()){
										list2.clear();
									}
									resultEmojiPacket = gson.fromJson(response,
											new TypeToken<ResultEmojiPacket>() {
											}.getType());
									list2.addAll(resultEmojiPacket.getList());
									// Code "300" brings the first page again, so the increment
									// below makes the next request use page 1.
									if(resultEmojiPacket.getCode().equals("300")){
										hotPageNumber=0;
									}
									// Creates the adapter here when the first hot request did not
									// succeed, so a refresh can still fill an empty grid.
									if(myAdapter2==null){
										myAdapter2 = new EmojiGrilViewHotAdapter(list2,mContext);
										mPacketHotList.setAdapter(myAdapter2);
									}
									myAdapter2.notifyDataSetChanged();
									// Example: with hotPageNumber 1, a click asks for page 1 and
									// the answer moves it to 2; an answer with code 300 moves it
									// to 0 and then to 1, so the next click asks for page 1 again.
									hotPageNumber++;
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						}) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> map = new HashMap<String, String>();
						map.put("act", "Hotpackage");
						map.put("pageNumber", ""+hotPageNumber);
						return map;
					}
				};
				MyApplication.getRq().add(srChange);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			// 当viewpage换页后调用的
			public void onPageSelected(int position) {
				// The modulo keeps the index inside the dot count; with 4 banners, position 5
				// would map to dot 1.
				position = position % list1.size();
				linearlayout.getChildAt(position).setEnabled(true);
				linearlayout.getChildAt(pointIndex).setEnabled(false);
				pointIndex = position;
			}

			@Override
			// 当viewpage页滑动时调用的
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			/**
			 * arg0 1为开始动画 2释放动画 0为空闲状态(放完动画后)
			 */
			// 动画状态改变调用的
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
}
