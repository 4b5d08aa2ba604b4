/*
 * Grid adapter for choosing pictures to upload. Each tap toggles an ImageItem's isSelected flag
 * and adds or removes its id and path in map. A tap past the limit only posts a message to the
 * handler. After every change, the optional callback receives the new count. thumbnail also serves
 * ListViewAdapter for album covers.
 */
package com.midero.hotimage.updowm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.midero.hotimage.R;
import com.midero.hotimage.application.MyApplication;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The upload screen's picture grid. A tap selects or unselects a picture, at most nine; the
 * selected ones are in map, id to path.
 */
public class ImageGridAdapter extends BaseAdapter {
  /**
   * Upper bound on how many pictures map may hold.
   */
  static final int MAX = 9;
  Activity act;
  List<ImageItem> dataList;
  Handler mHandler;
  /**
   * Insertion order is the order in which the pictures were chosen.
   */
  public Map<String, String> map = new LinkedHashMap<String, String>();
  TextCallback textcallback;

  public interface TextCallback {
    void onListen(int count);
  }

  public ImageGridAdapter(Activity act, List<ImageItem> dataList, Handler mHandler) {
    this.act = act;
    this.dataList = dataList;
    this.mHandler = mHandler;
  }

  public void setTextCallback(TextCallback listener) {
    textcallback = listener;
  }

  @Override
  public int getCount() {
    return dataList.size();
  }

  @Override
  public Object getItem(int position) {
    return dataList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = View.inflate(act, R.layout.image_grid_item, null);
    }
    final ImageItem item = dataList.get(position);
    final View selected = convertView.findViewById(R.id.grid_item_selected);
    ((ImageView) convertView.findViewById(R.id.grid_item_image)).setImageBitmap(thumbnail(item.imagePath));
    // Reset for a recycled row; the selection state lives on the item, not on the view.
    selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (item.isSelected) {
          item.isSelected = false;
          map.remove(item.imageId);
        } else if (map.size() >= MAX) {
          Message.obtain(mHandler, 0).sendToTarget();
          return;
        } else {
          item.isSelected = true;
          map.put(item.imageId, item.imagePath);
        }
        // Reached only after a change, because the limit case returns before it.
        selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        if (textcallback != null) {
          textcallback.onListen(map.size());
        }
      }
    });
    return convertView;
  }

  /** A small bitmap of the picture at path, kept in the application's image cache. */
  static Bitmap thumbnail(String path) {
    // Keyed by the file path.
    Bitmap bitmap = MyApplication.getCacheImage().getBitmap(path);
    if (bitmap == null) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // The first pass reads only the width and height and allocates no pixels.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);
      // Example: 4000 x 3000 gives 4000 / 200 = 20, which the decoder rounds down to 16, giving a
      // 250 x 187 bitmap. Sides under 400 give 1, the full size, and so does an unreadable file,
      // whose size reads as -1.
      options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 200);
      options.inJustDecodeBounds = false;
      bitmap = BitmapFactory.decodeFile(path, options);
      // A failed decode returns null and is not cached, so it is tried again on the next bind.
      if (bitmap != null) {
        MyApplication.getCacheImage().putBitmap(path, bitmap);
      }
    }
    return bitmap;
  }
}
