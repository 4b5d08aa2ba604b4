/*
 * Supplies grid cells to a RecyclerView, one per string in the given list, each a GIF view with a
 * fixed background and a random height. onCreateViewHolder inflates the item layout and finds the
 * GIF view, getItemViewType classifies each position, and onBindViewHolder styles only positions
 * classed as regular items.
 */
package com.midero.hotimage.adapter;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.midero.hotimage.R;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.MyViewHolder> {

    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private static final int ITEM_VIEW_TYPE_FOOTER = 2;

    View view;
    int flag=1;
    MyViewHolder holder;
    View mHeaderView;

    FragmentManager manager;

    List<String> mList;
    Context mContext;

    public CollectAdapter(List<String> list, Context context){
        this.mList=list;
        this.mContext=context;
    }

    @Override
    public int getItemCount() {
        // One cell per list entry, so an empty list shows no cells.
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == ITEM_VIEW_TYPE_ITEM){
            ViewGroup.LayoutParams layoutParams = holder.mGifImageView.getLayoutParams();
            // Random height from 200 up to just under 400; for example, Math.random() returning
            // 0.5 gives 300, which makes the staggered look.
            layoutParams.height = (int)(200 + Math.random() * 200);
            holder.mGifImageView.setBackgroundResource(R.drawable.text3);
            this.holder.mGifImageView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the view to the RecyclerView while still applying the
        // parent's layout params.
        view = LayoutInflater.from(mContext).inflate(R.layout.detail_fragment_item, parent, false);
        holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position){
        if (position==mList.size()+1){
            Toast.makeText(mContext,"下拉刷新", Toast.LENGTH_LONG).show();
            return ITEM_VIEW_TYPE_FOOTER;
        }
        // Every other position is a regular item, the only type onBindViewHolder fills in.
        return ITEM_VIEW_TYPE_ITEM;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        GifImageView mGifImageView;
        public MyViewHolder(View itemView) {
            super(itemView);
            if (flag==1){
                // This lookup runs only while flag is 1, the value set in its field.
                mGifImageView = (GifImageView) itemView.findViewById(R.id.home_recycler_item);
            }
        }
    }
}
