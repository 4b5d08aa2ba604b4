package com.midero.hotimage.adapter;

import android.app.Activity;
import android.content.Context;

import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.domain.EmojiPacket;

import java.util.List;

/**
 * 描述: 上传选择标签网格适配器: a tap makes the packet the upload's tag and closes the screen.
 */
public class UpdownSelectAdapter extends EmojiGrilViewAdapter {
    public UpdownSelectAdapter(List<EmojiPacket> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected void onPacketClick(EmojiPacket packet) {
        MyApplication.setAppString(packet.getShowtag_name());
        ((Activity) mContext).finish();
    }
}
