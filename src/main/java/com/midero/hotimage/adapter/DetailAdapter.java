/*
 * Feeds a RecyclerView laid out by a StaggeredGridLayoutManager with one full-width header
 * followed by one cell per RelevantImage, so adapter position p shows mList element p - 1.
 * onCreateViewHolder sets the shared flag field before it builds a MyViewHolder, and the holder's
 * constructor reads that flag to decide whether to look up the ImageView, so those two steps must
 * stay in that order. onBindViewHolder gives item cells a cycling background colour and a
 * thumbnail loaded through SetGifImage. A tap stores the picked image id in ConstantSet, opens
 * DetailActivity again and finishes the current one.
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

import com.midero.hotimage.R;
import com.midero.hotimage.activity.DetailActivity;
import com.midero.hotimage.domain.RelevantImage;
import com.midero.hotimage.utils.CommonUtils;
import com.midero.hotimage.utils.ConstantSet;
import com.midero.hotimage.utils.SetGifImage;
import com.midero.hotimage.view.DetailHeaderView;

import java.util.List;

/**
 * 描述: 详情界面适配器
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.MyViewHolder> {

    View mHeaderView;
    View view;
    /**
     * Last image bound, overwritten on every onBindViewHolder call, so it is not tied to any one
     * cell.
     */
    RelevantImage image;
    //记录holder
    MyViewHolder holder;
    //索引，用于辨别holder是什么
    int flag = 1;

    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private static final int ITEM_VIEW_TYPE_FOOTER = 2;
    List<RelevantImage> mList;
    Context mContext;

    //ITEM背景变换
    int colors[] = {R.color.filer_color1, R.color.filer_color2,
            R.color.filer_color3, R.color.filer_color4, R.color.filer_color5};

    public DetailAdapter(List<RelevantImage> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the header at position 0, so an empty list still shows the header
        // alone.
        return mList.size() + 1;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        //绑定操作
        if (getItemViewType(position) == ITEM_VIEW_TYPE_ITEM) {
            image = mList.get(position - 1);
            // Position counts the header, so the first image, at position 1, gets colors[1];
            // position 7 gives 7 % 5 = 2, which is filer_color3.
            viewHolder.mGifImageView.setBackgroundResource(colors[position % 5]);
            SetGifImage.setGifImage(viewHolder.mGifImageView,
                    image.getEmoji_thumname(),
                    mContext);
            // The listener captures the position from bind time, and each rebind of the cell
            // replaces the old listener.
            viewHolder.mGifImageView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // When CommonUtils.isFastDoubleClick() reports a rapid repeat, the tap is
                    // ignored.
                    if(!CommonUtils.isFastDoubleClick()) {
                        Intent intent = new Intent(mContext, DetailActivity.class);
                        // The Intent carries no extras, so the chosen id travels in the static
                        // ConstantSet.emojiid, which is set before the launch.
                        ConstantSet.emojiid = mList.get(position - 1).getEmojiid();
                        // Precondition: mContext must be a DetailActivity, or the cast that
                        // follows throws ClassCastException.
                        mContext.startActivity(intent);
                        ((DetailActivity) mContext).finish();
                        try {
                            // Blocks the thread that runs the click listener, which is the UI
                            // thread, for 350 ms; an interrupt is only printed.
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
        // i is the view type, not a position. Because the header type is 0, getItemViewType(0)
        // returns the header type again, and i = 1 returns the item type while mList is non-empty.
        flag = getItemViewType(i);
        if (flag == ITEM_VIEW_TYPE_HEADER) {
            mHeaderView = new DetailHeaderView(mContext, R.layout.detail_fragment_header, parent).getView();
            //代表是第一个，是HEAD
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)
                    mHeaderView.getLayoutParams();
            // Full span stretches the header across every column of the staggered grid; the cast
            // assumes the header view already carries StaggeredGridLayoutManager params.
            layoutParams.setFullSpan(true);
            mHeaderView.setLayoutParams(layoutParams);
            holder = new MyViewHolder(mHeaderView);
            return holder;
        }
        //代表不是第一个，是ItemView
        view = LayoutInflater.from(mContext)
                .inflate(R.layout.detail_fragment_item, parent, false);
        holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the position with the header type constant, which works because both are 0.
        if (position == ITEM_VIEW_TYPE_HEADER) {
            return ITEM_VIEW_TYPE_HEADER;
        } else if (position == mList.size() + 1) {
            // Shows a long toast each time getItemViewType is asked about the position one past
            // the last item.
            Toast.makeText(mContext, "", Toast.LENGTH_LONG).show();
            return ITEM_VIEW_TYPE_FOOTER;
        } else {
            return ITEM_VIEW_TYPE_ITEM;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mGifImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Header views skip this lookup, so their mGifImageView stays null; onBindViewHolder
            // only touches it for item positions.
            if (flag == ITEM_VIEW_TYPE_ITEM) {
                mGifImageView = (ImageView) itemView.findViewById(R.id.home_recycler_item);
            }
        }
    }
}
