/*
 * Grid of packets that behaves exactly like EmojiGrilViewAdapter; it adds only a constructor that
 * passes the list and context on.
 */
package com.midero.hotimage.adapter;

import android.content.Context;

import com.midero.hotimage.domain.EmojiPacket;

import java.util.List;

/**
 * 描述: 热门表情包网格适配器, as EmojiGrilViewAdapter.
 */
public class EmojiGrilViewHotAdapter extends EmojiGrilViewAdapter {
    public EmojiGrilViewHotAdapter(List<EmojiPacket> mList, Context mContext) {
        super(mList, mContext);
    }
}
