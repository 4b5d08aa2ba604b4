/*
 * Grid adapter that draws each packet's cover image and name. On a tap it records the packet in
 * ConstantSet and starts PacketDetailActivity. Subclasses change only onPacketClick to give the
 * tap another meaning.
 */
package com.midero.hotimage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midero.hotimage.R;
import com.midero.hotimage.activity.PacketDetailActivity;
import com.midero.hotimage.domain.EmojiPacket;
import com.midero.hotimage.utils.ConstantSet;
import com.midero.hotimage.utils.SetGifImage;

import java.util.List;

/**
 * 描述: 表情包网格适配器: each packet's cover and name; a tap opens that packet's detail.
 */
public class EmojiGrilViewAdapter extends BaseAdapter {
    List<EmojiPacket> mList;
    Context mContext;

    public EmojiGrilViewAdapter(List<EmojiPacket> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and then reused. Every bind below rewrites the image, the
            // name and the listener, so a recycled row never shows its previous packet.
            convertView = View.inflate(mContext, R.layout.emoji_packet_item, null);
        }
        final EmojiPacket packet = mList.get(position);
        SetGifImage.setGifImage((ImageView) convertView.findViewById(R.id.packet_item_image),
                packet.getEmoji_thumname(), mContext);
        ((TextView) convertView.findViewById(R.id.packet_item_name)).setText(packet.getShowtag_name());
        // A new listener on each bind, capturing this row's current packet.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPacketClick(packet);
            }
        });
        return convertView;
    }

    /**
     * Hook for subclasses. The intent carries no extras, so the chosen packet travels only through
     * the three ConstantSet values.
     */
    protected void onPacketClick(EmojiPacket packet) {
        ConstantSet.setShowtagid(packet.getShowtagid());
        ConstantSet.setShowtag_name(packet.getShowtag_name());
        ConstantSet.setEmoji_thumname(packet.getEmoji_thumname());
        Intent intent = new Intent(mContext, PacketDetailActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
