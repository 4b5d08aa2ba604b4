/*
 * Caches lists of ThumbImage as JSON strings in a private SharedPreferences file. saveData writes
 * a list under a key, or an empty string when the list is null. getData reads it back and returns
 * null when the entry is missing or empty. The lists field only holds the last list read.
 */
package com.midero.hotimage.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midero.hotimage.domain.ThumbImage;

import java.util.List;

public class CacheHomeData {
    Context mContext;
    List<ThumbImage> lists;
    Gson gson;

    public CacheHomeData(Context mContext) {
        super();
        this.mContext = mContext;
        gson = new Gson();
    }

    public void saveData(String filerName, String key, List<ThumbImage> lists) {
        System.out.println("savedata   " + lists);
        if (lists != null) {
            SharedPreferences.Editor share = mContext.getSharedPreferences(filerName, Context.MODE_PRIVATE).edit();
            share.putString(key, gson.toJson(lists));
            // commit writes synchronously, so a getData call right after this sees the new value.
            share.commit();
        } else {
            SharedPreferences.Editor share = mContext.getSharedPreferences(filerName, Context.MODE_PRIVATE).edit();
            share.putString(key, "");
            share.commit();
        }
    }

    public List<ThumbImage> getData(String filerName, String key) {
        String data = mContext.getSharedPreferences(filerName, Context.MODE_PRIVATE).getString(
                key, "");
        if (!data.equals("")) {
            // The TypeToken keeps the element type, so Gson builds ThumbImage objects rather than
            // generic maps.
            lists = gson.fromJson(data, new TypeToken<List<ThumbImage>>() {
            }.getType());
            return lists;
        } else {
            return null;
        }

    }
}
