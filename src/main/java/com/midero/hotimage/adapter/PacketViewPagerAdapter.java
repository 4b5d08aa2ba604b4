/*
 * Pages through a fixed list of banner views, each paired by index with a Banner that says what a
 * tap on it does. instantiateItem adds the view to the pager and returns the view itself as the
 * page key, which isViewFromObject then matches by identity, and destroyItem removes the view
 * again. Depending on the banner's action code, a tap opens PacketDetailActivity after copying
 * banner fields into ConstantSet, opens the banner URL with ACTION_VIEW, or does nothing.
 */
package com.midero.hotimage.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.midero.hotimage.activity.PacketDetailActivity;
import com.midero.hotimage.domain.Banner;
import com.midero.hotimage.utils.ConstantSet;

import java.util.List;

/**
 * 描述: 分享Fragment 顶部广告dots适配器
 */
public class PacketViewPagerAdapter extends PagerAdapter {

    List<View> list;
    Context context;
    /**
     * Page count fixed at construction; views added to list later are not counted.
     */
    int size;
    /**
     * Banner i describes view i, so this list needs at least as many entries as list.
     */
    List<Banner> lists;
    public PacketViewPagerAdapter(List<View> list, Context context,List<Banner> lists) {
        this.list = list;
        this.context = context;
        size = list.size();
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // position % size maps a position into the view list; with 3 views position 4 would give
        // view 1, though getCount keeps positions within 0..size-1.
        container.removeView(list.get(position % size));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
      container.addView(list.get(position % size));
        // Each instantiation installs a new listener, which reads the banner at the same index
        // when tapped.
        list.get(position % size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action code "0" stores the banner's thumbnail name, tag id and tag name in
                // ConstantSet, then starts PacketDetailActivity with no Intent extras.
                if (lists.get(position % size).getActionnum().equals("0")) {
                    Intent intent = new Intent(context, PacketDetailActivity.class);
                    ConstantSet.setEmoji_thumname(lists.get(position % size).getEmoji_thumname());
                    ConstantSet.setShowtagid(lists.get(position % size).getShowtag_id());
                    ConstantSet.setShowtag_name(lists.get(position % size).getShowtag_name());
                    context.startActivity(intent);
                } else if (lists.get(position % size).getActionnum().equals("1")) {
                    // Action code "1" lets the system choose an app to view the banner's URL.
                    Uri uri = Uri.parse(lists.get(position % size).getActionurl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } else if (lists.get(position % size).getActionnum().equals("2")) {

                }
            }
        });
        return list.get(position % size);
    }
}
