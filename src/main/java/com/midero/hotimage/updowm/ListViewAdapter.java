/*
 * Album list adapter: each row shows a bucket's name, its picture count, and its first picture as
 * a cover, decoded through ImageGridAdapter.thumbnail.
 */
package com.midero.hotimage.updowm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midero.hotimage.R;

import java.util.List;

/**
 * The upload screen's album list: cover, name and picture count.
 */
public class ListViewAdapter extends BaseAdapter {
  Context mContext;
  List<ImageBucket> mList;

  public ListViewAdapter(Context mContext, List<ImageBucket> mList) {
    this.mContext = mContext;
    this.mList = mList;
  }

  @Override
  public int getCount() {
    return mList.size();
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
      convertView = View.inflate(mContext, R.layout.album_list_item, null);
    }
    ImageBucket bucket = mList.get(position);
    // The count below is turned into a String because setText with an int would be taken as a
    // string resource id.
    ImageView cover = (ImageView) convertView.findViewById(R.id.album_cover);
    // An empty bucket gets null, which also clears any cover left by a recycled row.
    cover.setImageBitmap(bucket.imageList.isEmpty() ? null : ImageGridAdapter.thumbnail(bucket.imageList.get(0).imagePath));
    ((TextView) convertView.findViewById(R.id.album_name)).setText(bucket.bucketName);
    ((TextView) convertView.findViewById(R.id.album_count)).setText(bucket.count + "");
    return convertView;
  }
}
