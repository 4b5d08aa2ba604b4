/*
 * Drives a search screen for emoji packets: on creation it shows the stored search history, posts
 * a "hotsearch" request to ConstantSet.searchAddress whose reply fills the hot list, and wires up
 * the search field. Each edit of the field clears the suggestion grid and cancels the pending
 * suggestion request by its tag. It then either restores the idle layout with the history and hot
 * panels, or shows the suggestion panel and posts a "searchpackage" query for the typed text.
 * Replies are parsed with Gson into ResultEmojiPacket and feed the adapters. The create button
 * hands the typed text to MyApplication.setAppString and closes the screen, and the clear link
 * empties the history and saves it.
 */
package com.midero.hotimage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midero.hotimage.R;
import com.midero.hotimage.adapter.UpdownSelectAdapter;
import com.midero.hotimage.adapter.UpdownSelectPagerThreeAdapter;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.domain.EmojiPacket;
import com.midero.hotimage.domain.ResultEmojiPacket;
import com.midero.hotimage.utils.ConstantSet;
import com.midero.hotimage.utils.SharedPreferencesHelper;
import com.midero.hotimage.widget.ScrollDisabledListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdownPacketSelectActivity extends Activity {
    TextView mSearchText;
    ImageView mSearchIcon;
    EditText mSearchEdittext;
    LinearLayout mEstablish;
    TextView mEstablishText;
    RelativeLayout pag11;
    LinearLayout pag12;
    RelativeLayout pag2;
    ImageView mSearchDelete;
    TextView mHistoryClear;
    ScrollDisabledListView mHistoryList;
    ScrollDisabledListView mHotList;
    GridView mRecommendList;
    ImageView mBack;
    UpdownSelectAdapter myAdapter1;
    UpdownSelectAdapter myAdapter2;
    UpdownSelectPagerThreeAdapter myAdapter3;
    List<EmojiPacket> mList1;
    List<EmojiPacket> mList2;
    List<EmojiPacket> mList3;
    Gson gson;
    ResultEmojiPacket resultEmojiPacket;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updown_packet_select);
        // initView must run first because initData and initEvent use the views it looks up.
        // initData must precede initEvent because the text watcher uses myAdapter3, mList1 and
        // mList3, which initData creates.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        gson = new Gson();
        mSearchEdittext = (EditText) findViewById(R.id.search_fragment_search);
        // With a single line and IME_ACTION_GO, the keyboard shows a Go key instead of inserting
        // line breaks.
        mSearchEdittext.setImeOptions(EditorInfo.IME_ACTION_GO);
        mSearchEdittext.setSingleLine(true);
        //两个图标，用于给用户反馈当前的状态
        mSearchIcon = (ImageView)  findViewById(R.id.search_icon);
        mSearchText = (TextView) findViewById(R.id.search_text);
        //三个页面，两个决定现实状态
        pag11 = (RelativeLayout) findViewById(R.id.search_page1_1);
        pag12 = (LinearLayout) findViewById(R.id.search_page1_2);
        pag2 = (RelativeLayout) findViewById(R.id.search_page2);
        mSearchDelete = (ImageView) findViewById(R.id.search_fragment_delete);
        mHistoryClear = (TextView) findViewById(R.id.history_clear);
        mEstablish = (LinearLayout) findViewById(R.id.establish);
        mEstablishText = (TextView) findViewById(R.id.establish_text);
        mHistoryList = (ScrollDisabledListView) findViewById(R.id.history_list);
        mHotList = (ScrollDisabledListView) findViewById(R.id.hot_list);
        mRecommendList = (GridView) findViewById(R.id.recommend_list);
        mBack = (ImageView) findViewById(R.id.back);
    }
    private void initData() {
        gson = new Gson();
        mList1 = new ArrayList<>();
        mList2 = new ArrayList<>();
        //第二项的数据要查网络，是热搜
        mList3 = new ArrayList<>();
        // The hot-search request sends only act=hotsearch. Its reply replaces mList2, and a new
        // adapter is set on mHotList each time a reply arrives.
        StringRequest rq = new StringRequest(Request.Method.POST, ConstantSet.searchAddress, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Replies of 30 characters or fewer are ignored and leave the hot list empty; only
                // longer ones are parsed as a ResultEmojiPacket.
                if (response.length() > 30){
                    System.out.println(response);
                    resultEmojiPacket = gson.fromJson(response, new TypeToken<ResultEmojiPacket>() {
                    }.getType());
                    mList2 = resultEmojiPacket.getList();
                    myAdapter2 = new UpdownSelectAdapter(mList2, UpdownPacketSelectActivity.this);
                    mHotList.setAdapter(myAdapter2);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(UpdownPacketSelectActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("act", "hotsearch");
                return map;
            }
        };
        // This request is queued without a tag, so the cancelAll in the text watcher, which
        // matches by tag, leaves it alone.
        MyApplication.getRq().add(rq);
        //第一项如此：
        mList1 = MyApplication.getHistoryLists();
        // A null stored history is taken as an empty one, so the field's idle layout and the
        // clear button always have a list and an adapter.
        if (mList1 == null) {
            mList1 = new ArrayList<>();
        }
        // The adapters are built over mList1 and mList3. The watcher and the clear link later
        // change those same list objects and then call notifyDataSetChanged.
        myAdapter1 = new UpdownSelectAdapter(mList1,this);
        myAdapter3 = new UpdownSelectPagerThreeAdapter(mList3, this);
        //并进行设置
        mHistoryList.setAdapter(myAdapter1);
        mRecommendList.setAdapter(myAdapter3);

        // All three grids get two columns with a spacing of 25 in both directions.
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
        mSearchEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            //输入框内容文字变化监听，改变页面显示
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Suggestions are rebuilt on every change, and the request of an earlier change is
                // dropped.
                mList3.clear();
                myAdapter3.notifyDataSetChanged();
                // Here this is the TextWatcher, the same object every suggestion request is tagged
                // with at setTag below. So only the earlier suggestion request is cancelled, while
                // the untagged hot-search request stays queued.
                MyApplication.getRq().cancelAll(this);
                // An empty field, as setText("") from the delete icon leaves it, restores the idle
                // layout.
                if (s.length() == 0) {
                    //若删完或者刚打开
                    pag2.setVisibility(View.INVISIBLE);
                    pag12.setVisibility(View.VISIBLE);
                    // The history panel is shown again only when the history has entries;
                    // otherwise it keeps whatever visibility it had.
                    if (mList1.size() != 0){
                        pag11.setVisibility(View.VISIBLE);
                    }
                    //重置编辑框叉叉，创建话题
                    mSearchDelete.setVisibility(View.INVISIBLE);
                    mEstablish.setVisibility(View.GONE);
                    //重置页面1、2状态
                    mSearchIcon.setVisibility(View.VISIBLE);
                    mSearchText.setVisibility(View.VISIBLE);
                } else {
                    //联想出的状态
                    pag11.setVisibility(View.INVISIBLE);
                    pag12.setVisibility(View.INVISIBLE);
                    pag2.setVisibility(View.VISIBLE);
                    mSearchDelete.setVisibility(View.VISIBLE);
                    // The create button shows for any non-empty text. A reply hides it again only
                    // if one of the results has a tag name equal to the query.
                    mEstablish.setVisibility(View.VISIBLE);
                    //重置页面1、2状态
                    mSearchIcon.setVisibility(View.INVISIBLE);
                    mSearchText.setVisibility(View.INVISIBLE);
                    //改了就查：
                    final String query = s.toString();
                    StringRequest rq = new StringRequest(Request.Method.POST, ConstantSet.searchAddress, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.length() > 30){
                                resultEmojiPacket = gson.fromJson(response, new TypeToken<ResultEmojiPacket>(){
                                }.getType());
                                // Results are appended; mList3 was already emptied at the start of
                                // this change.
                                mList3.addAll(resultEmojiPacket.getList());
                                myAdapter3.notifyDataSetChanged();
                            }
                            //创建话题按钮显示判断
                            for(int i = 0; i < mList3.size(); i++){
                                if (mList3.get(i).getShowtag_name().equals(query)){
                                    mEstablish.setVisibility(View.GONE);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(UpdownPacketSelectActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                    }){
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("act", "searchpackage");
                            map.put("showtag_name", query);
                            // Only page number 0 of the search results is requested.
                            map.put("pageNumber", "0");
                            return map;
                        }
                    };
                    rq.setTag(this);
                    MyApplication.getRq().add(rq);
                }
                // This runs in both branches, so clearing the field sets the create text to "##"
                // while the button is gone.
                mEstablishText.setText("#"+mSearchEdittext.getText().toString()+"#");
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //点击清空历史记录
        mHistoryClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全部删除
                mList1.clear();
                // The cleared list is stored back in MyApplication and then passed to
                // SharedPreferencesHelper.saveData under the names "history" and "historyKey".
                MyApplication.setHistoryLists(mList1);
                SharedPreferencesHelper sharedPreferences = new SharedPreferencesHelper(UpdownPacketSelectActivity.this);
                sharedPreferences.saveData("history", "historyKey", MyApplication.getHistoryLists());
                // GONE frees the panel's space. The watcher shows the panel again only once mList1
                // has entries.
                pag11.setVisibility(View.GONE);
                myAdapter1.notifyDataSetChanged();
            }
        });
        //点击删除图片
        mSearchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接把编辑框改为空就行
                mSearchEdittext.setText("");
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEstablish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is handed over through MyApplication.setAppString before closing;
                // no result intent is set.
                MyApplication.setAppString(mSearchEdittext.getText().toString());
                finish();
            }
        });
    }
}
