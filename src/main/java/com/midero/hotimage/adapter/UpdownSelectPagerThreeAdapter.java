/*
 * Same tap handling as UpdownSelectAdapter: the packet's name goes to MyApplication and the
 * hosting activity finishes. Only a constructor is added.
 */
package com.midero.hotimage.adapter;

import android.content.Context;

import com.midero.hotimage.domain.EmojiPacket;

import java.util.List;

/**
 * 描述: 上传选择标签联想网格适配器, as UpdownSelectAdapter.
 */
public class UpdownSelectPagerThreeAdapter extends UpdownSelectAdapter {
    public UpdownSelectPagerThreeAdapter(List<EmojiPacket> mList, Context mContext) {
        super(mList, mContext);
    }
}
