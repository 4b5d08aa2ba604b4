/*
 * Fills the personal page's RecyclerView with one thumbnail cell per RelevantImage and no header,
 * so adapter position p shows mList element p. Each cell gets a background colour cycled from five
 * entries and a thumbnail loaded by SetGifImage. Tapping a cell stores that image's id in
 * ConstantSet and starts DetailActivity, leaving the current screen open.
 */
package com.midero.hotimage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midero.hotimage.R;
import com.midero.hotimage.activity.DetailActivity;
import com.midero.hotimage.domain.RelevantImage;
import com.midero.hotimage.utils.CommonUtils;
import com.midero.hotimage.utils.ConstantSet;
import com.midero.hotimage.utils.SetGifImage;
import com.midero.hotimage.widget.NewFilerDialog;

import java.util.List;

/**
 * 描述: 我的Fragment 的 RecyclerView适配器
 */
public class PersonalAdapter extends RecyclerView.Adapter<PersonalAdapter.MyViewHolder>{
    /**
     * Last image bound, overwritten on every bind.
     */
    RelevantImage image;
    //记录holder
    MyViewHolder holder;
    View view;

    List<RelevantImage> mList;
    Context mContext;

    //ITEM背景变换
    int colors[] = {R.color.filer_color1, R.color.filer_color2,
            R.color.filer_color3, R.color.filer_color4, R.color.filer_color5};
    NewFilerDialog dialog;

    public PersonalAdapter(List<RelevantImage> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // No header slot, so the count equals the list size, and an empty list shows no cells.
        return mList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        //绑定操作
        if(mList == null || mList.size() == 0){

        }else {
            // Without a header, position maps straight to the list index.
            image = mList.get(position);
            // Position 0 gets colors[0], and position 6 gives 6 % 5 = 1, which is filer_color2.
            viewHolder.imageItem.setBackgroundResource(colors[position % 5]);
            SetGifImage.setGifImage(viewHolder.imageItem,
                    image.getEmoji_thumname(),
                    mContext);

            // Captures the bind-time position; a rebind replaces this listener.
            viewHolder.imageItem.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // A tap reported by CommonUtils.isFastDoubleClick() as a rapid repeat is
                    // ignored.
                    if(!CommonUtils.isFastDoubleClick()) {
                        Intent intent = new Intent(mContext, DetailActivity.class);
                        // The id reaches DetailActivity only through the static
                        // ConstantSet.emojiid, and the host is not finished.
                        ConstantSet.emojiid = mList.get(position).getEmojiid();
                        mContext.startActivity(intent);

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
        // Every cell inflates personal_recycler_item, whatever the view type.
        view = LayoutInflater.from(mContext)
                .inflate(R.layout.personal_recycler_item, parent, false);
        holder = new MyViewHolder(view);
        return holder;
    }

    class  MyViewHolder extends RecyclerView.ViewHolder{
        ImageView imageItem;
        public MyViewHolder(View itemView) {
            super(itemView);
                // Every cell has the same layout, so the ImageView is looked up unconditionally.
                imageItem = (ImageView) itemView.findViewById(R.id.personal_recycler_item);
        }
    }
}
