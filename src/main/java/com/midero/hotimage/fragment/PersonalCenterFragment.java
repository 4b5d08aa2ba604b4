/*
 * Builds the personal-center screen and fills it with four independent POST requests on the shared
 * Volley queue: the user profile (avatar, nickname, score), the favourite images for a two-column
 * staggered RecyclerView, the followed emoji packets for a two-column GridView, and the favourite
 * count. getViews must be called first, because it inflates mView and then runs initView, initData
 * and initEvent in that order, and each later step uses the widgets found by initView. The two
 * tabs, favourites and followed packets, fetch their lists again on click and switch which of the
 * RecyclerView and the GridView is visible. Replies can arrive in any order, and each handler acts
 * only when the response body is longer than 30 characters.
 */
package com.midero.hotimage.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midero.hotimage.R;
import com.midero.hotimage.activity.PersonalChildActivity;
import com.midero.hotimage.adapter.EmojiGrilViewAllAdapter;
import com.midero.hotimage.adapter.PersonalAdapter;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.domain.CollectNum;
import com.midero.hotimage.domain.EmojiPacket;
import com.midero.hotimage.domain.RelevantImage;
import com.midero.hotimage.domain.ResultCollUpNum;
import com.midero.hotimage.domain.ResultEmojiPacket;
import com.midero.hotimage.domain.ResultRelevantImage;
import com.midero.hotimage.domain.ResultUpCollNum;
import com.midero.hotimage.domain.ResultUserFirst;
import com.midero.hotimage.domain.UserFirst;
import com.midero.hotimage.utils.ConstantSet;
import com.midero.hotimage.widget.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息
 */
@SuppressLint("NewApi")
/*
 * 个人中心。获取用户的基本信息，个人头像、昵称、表情币数量。
 * 我的收藏——根据用户ID（user_id）获取表情。
 * 我的表情包——获取用户关注表情包列表。key:MoreMyLike, userid
 * 
 * */

public class PersonalCenterFragment extends Fragment {

  /**
   * Holds the favourite images; it is visible on the favourites tab and hidden on the packets tab.
   */
  RecyclerView mRecyclerView;
  View mView;
  PersonalAdapter mPersonalAdapter;
  //我的收藏和我的表情包
  TextView mMyCollection;
  TextView mMyUpdown;
  //返回的相关表情列表
  List<RelevantImage> mList, mListCollection;
  /**
   * Holds the last parsed favourites reply; every reply replaces it.
   */
  ResultRelevantImage mResultRelevantImage;

  //返回的表情包集合
  ResultEmojiPacket resultEmojiPacket;
  /**
   * After the initial packets reply, this is the same list that myAdapter wraps, which is why the
   * click handler clears and refills it instead of assigning a new list.
   */
  List<EmojiPacket> attLists;
  //头像
  CircularImage mPersonalHead;
  //昵称
  TextView mNick;
  //表情币 
  TextView mBiaoqingBi;
  //构造时传入的上下文
  Context mContext, gifContext;
  /**
   * Only the collect count of the first entry in this parsed reply is read.
   */
  ResultCollUpNum collUpNum;
  EmojiGrilViewAllAdapter myAdapter;
  String collectNum, updownNum;
  ResultUpCollNum upCollNum;
  GridView mGrilView;
  /**
   * Gson is created in initData before any request is queued, so every callback finds it set.
   */
  Gson gson;
  ResultUserFirst mResult;
  /**
   * Starts as an empty placeholder and is replaced by the first profile entry; only its score is
   * displayed.
   */
  UserFirst userFirst;

  /**
   * The context given here is used to inflate the layout, build the adapters, show toasts and
   * start the child activity; the view itself comes from getViews, not from a fragment lifecycle
   * callback.
   */
  public PersonalCenterFragment(Context context) {
    mContext = context;
  }

  /**
   * Each call inflates a fresh layout and sends all four requests again, then returns the new root
   * view.
   */
  public View getViews() {
    mView = View.inflate(mContext, R.layout.personal_center_fragment, null);

    // initView must run first, because the request callbacks and click listeners write to the
    // widgets it looks up.
    initView();
    initData();
    initEvent();
    return mView;
  }

  /*
   * 初始化控件
   */

  private void initView() {
    mRecyclerView =
        (RecyclerView) mView.findViewById(R.id.personal_fragment_recycler);
    // Two vertical columns of staggered height, matching the two columns the GridView uses for
    // packets.
    mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
        StaggeredGridLayoutManager.VERTICAL));
    // The GridView's columns and spacing are set only when its adapter is first attached.
    mGrilView = (GridView) mView.findViewById(R.id.attation_list);
    mPersonalHead =
        (CircularImage) mView
            .findViewById(R.id.personal_head_portrait);
    mMyCollection = (TextView) mView.findViewById(R.id.my_collection);
    mMyUpdown = (TextView) mView.findViewById(R.id.my_updown);
    // The favourites tab starts highlighted to match the list shown first; the click handlers swap
    // #FFCC74 and #FFFFFF between the two tabs.
    mMyCollection.setTextColor(Color.parseColor("#FFCC74"));
    mNick = (TextView) mView.findViewById(R.id.nick);
    mBiaoqingBi = (TextView) mView.findViewById(R.id.biaoqing_bi);
  }

  /*
   * 初始化数据
   */

  private void initData() {
    // These objects are created before any request is queued, so callbacks that run later find
    // them non-null; mList in particular must exist before an adapter wraps it.
    gson = new Gson();
    mResultRelevantImage = new ResultRelevantImage();
    mList = new ArrayList<RelevantImage>();
    mListCollection = new ArrayList<RelevantImage>();
    userFirst = new UserFirst();

    // 用户基本信息
    StringRequest rq =
        new StringRequest(Request.Method.POST, ConstantSet.addUserAddress,
            new Listener<String>() {
              @Override
              public void onResponse(String response) {
                System.out.println("person" + response);
                // A body of 30 characters or fewer counts as no data: nothing is shown, no toast
                // appears, and the widgets keep their layout defaults.
                if (response.length() > 30) {
                  mResult =
                      gson.fromJson(response,
                          new TypeToken<ResultUserFirst>() {}.getType());
                  // 获取存储的list集合
                  userFirst = mResult.getList().get(0);
                  //将头像加入
                  ImageLoader loader =
                      new ImageLoader(MyApplication.getRq(),
                          MyApplication.getCacheImage());
                  // With 0 for both the default and the error resource, the listener sets no
                  // placeholder image and changes the view only when a bitmap arrives.
                  ImageListener listener =
                      ImageLoader.getImageListener(mPersonalHead, 0, 0);
                  // The avatar URL and the nickname come from ConstantSet.getUser(), not from the
                  // parsed reply; only the score comes from userFirst.
                  loader.get(ConstantSet.getUser().getUser_profileimage(),
                      listener);
                  //将昵称加入
                  mNick.setText(ConstantSet.getUser().getUser_nickname());
                  //返回表情币数量
                  mBiaoqingBi.setText("表情币    " + userFirst.getUser_score());
                }

              }
            }, new ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT)
                    .show();
              }
            }) {
          // Volley calls getParams when it builds the POST form body, so the user id is read at
          // that moment rather than when the request object is created.
          protected Map<String, String> getParams() {
            Map<String, String> map = new HashMap<String, String>();
            map.put("act", "showuser");
            map.put("user_id", ConstantSet.getUserId());
            return map;
          }
        };
    // The queue runs the four requests independently, so their replies may come back in any order.
    MyApplication.getRq().add(rq);

    //获取用户的收藏的表情
    StringRequest rq1 =
        new StringRequest(Request.Method.POST, ConstantSet.addUserAddress,
            new Listener<String>() {
              @Override
              public void onResponse(String response) {
                System.out.println("mListCollection" + response);
                if (response.length() > 30) {
                  mResultRelevantImage =
                      gson.fromJson(response,
                          new TypeToken<ResultRelevantImage>() {}.getType());
                  // 获取存储的list集合
                  mListCollection = mResultRelevantImage.getList();
                  // The first load refills mList in place, as the tab's reply may have come first.
                  // The adapter wraps this same mList instance, so the click handler can later
                  // clear and refill it and then call notifyDataSetChanged.
                  mList.clear();
                  mList.addAll(mListCollection);
                  if (mList != null && mList.size() != 0) {
                    // An adapter is created only for a non-empty list; on a first empty reply
                    // mPersonalAdapter is still null, and the RecyclerView is then shown with no
                    // adapter.
                    mPersonalAdapter = new PersonalAdapter(mList, mContext);
                  }
                  // The list is made visible here whatever its size, whereas the favourites click
                  // handler hides it when the list is empty.
                  mRecyclerView.setVisibility(View.VISIBLE);
                  mRecyclerView.setAdapter(mPersonalAdapter);
                }
              }
            }, new ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
              }
            }) {
          protected Map<String, String> getParams() {
            Map<String, String> map = new HashMap<String, String>();
            map.put("act", "showmycollect");
            map.put("user_id", ConstantSet.getUserId());
            System.out.println("user_id" + ConstantSet.getUserId());
            // Only page 0 is requested; this class never loads a later page.
            map.put("pageNumber", 0 + "");
            return map;
          }
        };
    MyApplication.getRq().add(rq1);

    attLists = new ArrayList<EmojiPacket>();
    //获取用户关注的表情 MoreMyLike
    StringRequest rq2 =
        new StringRequest(Request.Method.POST, ConstantSet.homeAddress,
            new Listener<String>() {
              @Override
              public void onResponse(String response) {
                if (response.length() > 30) {
                  // 获取存储的list集合
                  resultEmojiPacket =
                      gson.fromJson(response,
                          new TypeToken<ResultEmojiPacket>() {}.getType());
                  // This assignment replaces the list reference, and the adapter created below
                  // wraps this new list.
                  attLists = resultEmojiPacket.getList();
                  // 显示表情包数量
                  mMyUpdown.setText("关注的表情包(" + attLists.size() + ")");
                  myAdapter =
                      new EmojiGrilViewAllAdapter(attLists, mContext);
                  mGrilView.setAdapter(myAdapter);
                  // Two columns with 25-pixel spacing in both directions, the same values the
                  // click handler uses when it attaches an adapter for the first time.
                  mGrilView.setNumColumns(2);
                  mGrilView.setVerticalSpacing(25);
                  mGrilView.setHorizontalSpacing(25);
                }
              }
            }, new ErrorListener() {

              @Override
              public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_LONG).show();
              }
            }) {
          @Override
          protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> map = new HashMap<String, String>();
            map.put("act", "MoreMyLike");
            map.put("userid", ConstantSet.getUserId());
            return map;
          }
        };
    MyApplication.getRq().add(rq2);

    // 获取收藏数量
    StringRequest rq3 =
        new StringRequest(Request.Method.POST, ConstantSet.addUserAddress,
            new Listener<String>() {
              @Override
              public void onResponse(String response) {
                System.out.println("mListUpdawn" + response);
                if (response.length() > 30) {
                  collUpNum =
                      gson.fromJson(response,
                          new TypeToken<ResultCollUpNum>() {}.getType());
                  // 获取存储的list集合
                  collectNum = collUpNum.getList().get(0).getCollectnum();
                  // 显示收藏数量
                  mMyCollection.setText("我的收藏(" + collectNum + ")");
                }
              }
            }, new ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
              }
            }) {
          protected Map<String, String> getParams() {
            Map<String, String> map = new HashMap<String, String>();
            map.put("act", "showcollectnum");
            map.put("user_id", ConstantSet.getUserId());
            return map;
          }
        };
    MyApplication.getRq().add(rq3);
  }

  /*
   * 事件处理
   */

  private void initEvent() {
    //头像的点击事件
    mPersonalHead.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The child activity is started from the context passed to the constructor.
        Intent intent = new Intent(mContext, PersonalChildActivity.class);
        mContext.startActivity(intent);
      }
    });

    //我的收藏(收藏的单图)
    mMyCollection.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // This highlights the favourites tab and dims the packets tab before the reply arrives, so
        // the colours change even if the request fails.
        mMyCollection.setTextColor(Color.parseColor("#FFCC74"));
        mMyUpdown.setTextColor(Color.parseColor("#FFFFFF"));
        // 获取用户的收藏的表情
        StringRequest rq1 =
            new StringRequest(Request.Method.POST, ConstantSet.addUserAddress,
                new Listener<String>() {
                  @Override
                  public void onResponse(String response) {
                    System.out.println("mListCollection" + response);
                    if (response.length() > 30) {
                      mResultRelevantImage =
                          gson.fromJson(response,
                              new TypeToken<ResultRelevantImage>() {}.getType());
                      // 获取存储的list集合
                      mListCollection = mResultRelevantImage.getList();
                      mList.clear();
                      mList.addAll(mListCollection);
                      // Here the label shows the size of the returned page 0 list, which replaces
                      // the figure from showcollectnum.
                      mMyCollection.setText("我的收藏(" + mList.size() + ")");
                      // The grid is hidden before the list is checked, so at most one list is
                      // visible, and an empty reply leaves both hidden.
                      mGrilView.setVisibility(View.INVISIBLE);
                      if (mList != null && mList.size() != 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // The adapter is created only once; later replies only notify it, because
                        // it already wraps the refilled mList.
                        if (mPersonalAdapter == null) {
                          mPersonalAdapter =
                              new PersonalAdapter(mList, mContext);
                          mRecyclerView.setAdapter(mPersonalAdapter);
                        } else {
                          mPersonalAdapter.notifyDataSetChanged();
                        }
                      } else {
                        mRecyclerView.setVisibility(View.INVISIBLE);
                      }
                    }
                  }
                }, new ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError error) {
                    Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT)
                        .show();
                  }
                }) {
              protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("act", "showmycollect");
                map.put("user_id", ConstantSet.getUserId());
                System.out.println("user_id" + ConstantSet.getUserId());
                map.put("pageNumber", 0 + "");
                return map;
              }
            };
        MyApplication.getRq().add(rq1);

      }
    });

    //我的表情包
    mMyUpdown.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        mMyCollection.setTextColor(Color.parseColor("#FFFFFF"));
        // This reverses the highlight so the packets tab shows as selected.
        mMyUpdown.setTextColor(Color.parseColor("#FFCC74"));
        //重新访问数据
        StringRequest rq2 =
            new StringRequest(Request.Method.POST, ConstantSet.homeAddress,
                new Listener<String>() {
                  @Override
                  public void onResponse(String response) {
                    if (response.length() > 30) {
                      // 获取存储的list集合
                      resultEmojiPacket =
                          gson.fromJson(response,
                              new TypeToken<ResultEmojiPacket>() {}.getType());
                      // The new packets are copied into the existing attLists instead of being
                      // assigned, so an adapter made by the initial load keeps seeing the current
                      // data.
                      List<EmojiPacket> attList = resultEmojiPacket.getList();
                      attLists.clear();
                      attLists.addAll(attList);
                      // 显示表情包数量
                      mMyUpdown.setText("关注的表情包(" + attLists.size() + ")");
                      // The favourites list is hidden first, so only the packet grid can be
                      // visible on this tab.
                      mRecyclerView.setVisibility(View.INVISIBLE);
                      if (attLists != null && attLists.size() != 0) {
                        mGrilView.setVisibility(View.VISIBLE);
                        // The adapter is still null if the initial packets reply was too short, so
                        // the grid gets its full setup here the first time.
                        if (myAdapter == null) {
                          myAdapter =
                              new EmojiGrilViewAllAdapter(attLists, mContext);
                          mGrilView.setAdapter(myAdapter);
                          mGrilView.setNumColumns(2);
                          mGrilView.setVerticalSpacing(25);
                          mGrilView.setHorizontalSpacing(25);
                        } else {
                          myAdapter.notifyDataSetChanged();
                        }
                      } else {
                        // An empty packet list hides the grid as well, leaving only the tab labels
                        // visible.
                        mGrilView.setVisibility(View.INVISIBLE);
                      }
                    }
                  }
                }, new ErrorListener() {

                  @Override
                  public void onErrorResponse(VolleyError error) {
                    Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_LONG).show();
                  }
                }) {
              @Override
              protected Map<String, String> getParams()
                  throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // These are the same act and userid parameters as the initial packets request, so
                // the reply replaces the grid contents with current data.
                map.put("act", "MoreMyLike");
                map.put("userid", ConstantSet.getUserId());
                return map;
              }
            };
        MyApplication.getRq().add(rq2);

      }
    });

  }

}
