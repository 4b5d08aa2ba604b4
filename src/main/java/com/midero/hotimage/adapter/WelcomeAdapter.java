/*
 * Pages through a fixed list of ready-made views. Each page's key object is its own view, which is
 * added to the pager on demand and removed when the pager drops it.
 */
package com.midero.hotimage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 描述: 引导页适配器, one page per view.
 */
public class WelcomeAdapter extends PagerAdapter {
    List<View> mList;
    Context mContext;

    public WelcomeAdapter(List<View> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mList.get(position));
        return mList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position, so the list must not change while the pager is showing it.
        container.removeView(mList.get(position));
    }
}
