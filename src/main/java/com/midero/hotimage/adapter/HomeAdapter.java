/*
 * Drives the home RecyclerView: a full-width HomeHeaderView at position 0, then one thumbnail cell
 * per ThumbImage at positions 1..mList.size(). As in the other grid adapters, onCreateViewHolder
 * writes the shared flag before constructing MyViewHolder, so the holder constructor knows whether
 * to look up the ImageView. onBindViewHolder loads the image through Glide when the view's tag
 * already names it, and otherwise loads it with SetGifImage. A tap stores the image id in
 * ConstantSet and hands the Intent to DetailActivity.switchActivity. MyDataModel and MyUrlLoader
 * let Glide build a request URL from the target width and height.
 */
package com.midero.hotimage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.midero.hotimage.R;
import com.midero.hotimage.activity.DetailActivity;
import com.midero.hotimage.domain.ThumbImage;
import com.midero.hotimage.utils.CommonUtils;
import com.midero.hotimage.utils.ConstantSet;
import com.midero.hotimage.utils.SetGifImage;
import com.midero.hotimage.view.HomeHeaderView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 热图界面适配器
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
    /**
     * Header view built in onCreateViewHolder, replaced each time a header holder is created.
     */
    View mHeaderView;

    View view;
    //ThumbImage
    ThumbImage image;

    //记录holder
    MyViewHolder holder;
    //索引，用于辨别holder是什么
    int flag = 1;

    int flag1 =0;

    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private static final int ITEM_VIEW_TYPE_FOOTER = 2;
    List<ThumbImage> mList;
    Context mContext;

    List<String> adList;

    Intent adintent;

    //ITEM背景变换
    int colors[] = {R.color.filer_color1, R.color.filer_color2,
            R.color.filer_color3, R.color.filer_color4, R.color.filer_color5};

    Map<Integer, Integer> adIconMap = new HashMap<>();

    public HomeAdapter(List<ThumbImage> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // The header slot plus one cell per ThumbImage, so an empty list shows only the header.
        return mList.size() + 1;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        //绑定操作
        if (getItemViewType(position) == ITEM_VIEW_TYPE_ITEM) {
            // Item at adapter position p is mList element p - 1 because the header holds position
            // 0.
            image = mList.get(position - 1);
            // Background cycles through five colours by adapter position; position 6 gives 6 % 5 =
            // 1, which is filer_color2.
            viewHolder.mGifImageView.setBackgroundResource(colors[position % 5]);

            // If the view's tag is non-null and equals this item's thumbnail name, that tag value
            // is loaded straight through Glide; any other tag, or none, falls back to SetGifImage.
            if(viewHolder.mGifImageView.getTag() != null && image.getEmoji_thumname().equals(viewHolder.mGifImageView.getTag())){
                RequestManager rm = Glide.with(mContext);
                rm.load(viewHolder.mGifImageView.getTag()).into(viewHolder.mGifImageView);
                System.out.println("缓存数据="+viewHolder.mGifImageView.getTag());
            }else {
                //低分辨率加载
                SetGifImage.setGifImage(viewHolder.mGifImageView,
                        mList.get(position - 1).getEmoji_thumname(),
                        mContext);
            }

            // The listener captures the position from bind time and replaces any earlier listener
            // on the recycled view.
            viewHolder.mGifImageView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // A tap that CommonUtils.isFastDoubleClick() flags as a rapid repeat does
                    // nothing.
                    if(!CommonUtils.isFastDoubleClick()) {
                        Intent intent = new Intent(mContext, DetailActivity.class);
                        // The id goes through the static ConstantSet.emojiid, not through Intent
                        // extras, and is set before the launch.
                        ConstantSet.emojiid = mList.get(position - 1).getEmojiid();
                        // Launching is delegated to DetailActivity.switchActivity, unlike the
                        // detail adapters, which call startActivity and finish the host
                        // themselves.
                        DetailActivity.switchActivity(mContext, intent);
                        try {
                            // Pauses the UI thread running this listener for 350 ms; an interrupt
                            // is only printed.
                            Thread.sleep(350);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // i is the view type. getItemViewType(0) maps back to the header, and i = 1 maps to the
        // item type while mList is non-empty.
        flag = getItemViewType(i);
        if (flag == ITEM_VIEW_TYPE_HEADER) {
            mHeaderView = new HomeHeaderView(mContext, R.layout.home_fragment_header, parent).getView();
            //代表是第一个，是HEAD
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)
                    mHeaderView.getLayoutParams();
            // Makes the header span every column of the staggered grid; the cast assumes the
            // header view comes with StaggeredGridLayoutManager params.
            layoutParams.setFullSpan(true);
            mHeaderView.setLayoutParams(layoutParams);
            holder = new MyViewHolder(mHeaderView);
            return holder;
        }
        //代表不是第一个，是ItemView
        view = LayoutInflater.from(mContext)
                .inflate(R.layout.home_fragment_item, parent, false);
        holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == ITEM_VIEW_TYPE_HEADER) {
            return ITEM_VIEW_TYPE_HEADER;
        } else if (position == mList.size() + 1) {
            // Shows a long "pull to refresh" toast each time the position one past the last item
            // is queried.
            Toast.makeText(mContext, "下拉刷新", Toast.LENGTH_LONG).show();
            return ITEM_VIEW_TYPE_FOOTER;
        } else {
            return ITEM_VIEW_TYPE_ITEM;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mGifImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Only item cells look up home_recycler_item2; header holders keep mGifImageView null.
            if (flag == ITEM_VIEW_TYPE_ITEM) {
                mGifImageView = (ImageView) itemView.findViewById(R.id.home_recycler_item2);
            }
        }
    }

    /**
     * Model handed to MyUrlLoader; it turns the width and height Glide asks for into a URL string.
     */
    public interface MyDataModel {
        String buildUrl(int width, int height);
    }

    /**
     * Glide URL loader that asks the model for a URL at the requested size. As a non-static inner
     * class, each instance holds a reference to its HomeAdapter.
     */
    public class MyUrlLoader extends BaseGlideUrlLoader<MyDataModel> {
        //构造方法
        public MyUrlLoader(Context ctx) {
            super(ctx);
        }
        @Override
        protected String getUrl(MyDataModel mm, int width, int height) {
            return mm.buildUrl(width, height);
        }
    }
}
