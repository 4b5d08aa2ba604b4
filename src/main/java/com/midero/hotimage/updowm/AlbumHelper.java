/*
 * Reads every external picture from the MediaStore and groups them into buckets: one holding
 * everything, then one per album. init must be called with a Context before getImagesBucketList,
 * which uses that context for the query.
 */
package com.midero.hotimage.updowm;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's pictures from the MediaStore, grouped by album.
 */
public class AlbumHelper {
  private static AlbumHelper instance;
  Context context;

  private AlbumHelper() {
  }

  public static AlbumHelper getHelper() {
    if (instance == null) {
      instance = new AlbumHelper();
    }
    return instance;
  }

  public void init(Context context) {
    this.context = context;
  }

  /**
   * Asks the MediaStore on every call, so each list is new: callers change them. The first bucket
   * holds all pictures, newest first; one bucket per album follows.
   */
  public List<ImageBucket> getImagesBucketList(boolean refresh) {
    ImageBucket all = bucket("所有图片");
    Map<String, ImageBucket> albums = new LinkedHashMap<String, ImageBucket>();
    // The column order here fixes the indexes 0 to 3 read below.
    Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
        new String[] {Media._ID, Media.DATA, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME}, null, null,
        Media.DATE_MODIFIED + " DESC");
    // A null cursor gives a list holding only the empty all-pictures bucket.
    if (cursor != null) {
      while (cursor.moveToNext()) {
        ImageItem item = new ImageItem();
        item.imageId = cursor.getString(0);
        item.imagePath = cursor.getString(1);
        String albumId = cursor.getString(2);
        if (!albums.containsKey(albumId)) {
          // LinkedHashMap keeps albums in first-seen order; with the newest-first query, the album
          // of the newest picture comes first.
          albums.put(albumId, bucket(cursor.getString(3)));
        }
        add(albums.get(albumId), item);
        // The same ImageItem object sits in both buckets, so a change to it, such as isSelected,
        // shows in both.
        add(all, item);
      }
      cursor.close();
    }
    List<ImageBucket> list = new ArrayList<ImageBucket>();
    list.add(all);
    list.addAll(albums.values());
    return list;
  }

  private static ImageBucket bucket(String name) {
    ImageBucket bucket = new ImageBucket();
    bucket.bucketName = name;
    bucket.imageList = new ArrayList<ImageItem>();
    return bucket;
  }

  private static void add(ImageBucket bucket, ImageItem item) {
    bucket.imageList.add(item);
    // count is kept equal to the size of imageList.
    bucket.count++;
  }
}
