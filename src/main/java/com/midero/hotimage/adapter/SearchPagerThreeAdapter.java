/*
 * Before opening a tapped packet, adds it to MyApplication's history list unless a packet with the
 * same showtagid is already there, and in that case saves the list to preferences.
 */
package com.midero.hotimage.adapter;

import android.content.Context;

import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.domain.EmojiPacket;
import com.midero.hotimage.utils.SharedPreferencesHelper;

import java.util.List;

/**
 * 描述: 搜索联想网格适配器: a tap keeps the packet in the search history, once, then opens it.
 */
public class SearchPagerThreeAdapter extends EmojiGrilViewAdapter {
    public SearchPagerThreeAdapter(List<EmojiPacket> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected void onPacketClick(EmojiPacket packet) {
        List<EmojiPacket> history = MyApplication.getHistoryLists();
        boolean kept = false;
        for (EmojiPacket p : history) {
            // Matches by showtagid only, so the same packet under a changed name still counts as
            // kept.
            kept |= p.getShowtagid().equals(packet.getShowtagid());
        }
        if (!kept) {
            history.add(packet);
            // This is the file and key that HomeActivity loads the history from at startup.
            new SharedPreferencesHelper(mContext).saveData("history", "historyKey", history);
        }
        super.onPacketClick(packet);
    }
}
