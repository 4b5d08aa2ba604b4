/*
 * Shows a back button, a title and a two-column staggered grid of collected photos. onCreate
 * inflates the layout, then initView looks up the views, initData hands ten placeholder names to a
 * CollectAdapter attached to the grid, and initEvent makes the back button close the screen.
 */
package com.midero.hotimage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midero.hotimage.R;
import com.midero.hotimage.adapter.CollectAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectFilerActivity extends Activity {

    ImageView mCollectBack;
    TextView mCollectTitle;
    RecyclerView mCollectRecycler;

    CollectAdapter mAdapter;
    List<String> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_filer);

        initView();
        // initView must run first, because initData and initEvent use the views it looks up.
        initData();
        initEvent();
    }

    private void initView(){
        mCollectBack = (ImageView) findViewById(R.id.collect_back);
        mCollectTitle = (TextView) findViewById(R.id.collect_title);
        mCollectRecycler = (RecyclerView) findViewById(R.id.collect_filer_recycler);
    }

    private void initData(){
        mList=new ArrayList<>();
        for (int i=0;i<10;i++){
            // Builds names such as "photo01" for i=0 through "photo91" for i=9.
            mList.add("photo"+i+"1");
        }
        mAdapter = new CollectAdapter(mList,this);
        mCollectRecycler.setAdapter(mAdapter);
        // Two columns filled vertically, so cells of different heights pack into a staggered grid.
        mCollectRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    private void initEvent(){
        mCollectBack.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                finish();
            }
        });
    }
}
