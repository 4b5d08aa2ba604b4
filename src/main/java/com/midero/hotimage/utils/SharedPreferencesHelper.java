/*
 * Saves a list of EmojiPacket as one JSON string under a key of a named private preferences file,
 * and reads it back with Gson.
 */
package com.midero.hotimage.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midero.hotimage.domain.EmojiPacket;

import java.util.List;

/**
 * Keeps a list of packets as JSON in preferences, as CacheHomeData does for pictures.
 */
public class SharedPreferencesHelper {
    Context mContext;
    Gson gson = new Gson();

    public SharedPreferencesHelper(Context mContext) {
        this.mContext = mContext;
    }

    public void saveData(String FilerName, String key, List<EmojiPacket> lists) {
        // Mode 0 is MODE_PRIVATE. A null list is stored as "", which getData reads back as null,
        // while an empty list is stored as "[]" and comes back empty. commit writes synchronously.
        mContext.getSharedPreferences(FilerName, 0).edit()
                .putString(key, lists == null ? "" : gson.toJson(lists)).commit();
    }

    /** Null when nothing is kept. */
    public List<EmojiPacket> getData(String FilerName, String key) {
        String data = mContext.getSharedPreferences(FilerName, 0).getString(key, "");
        if (data.equals("")) {
            return null;
        }
        // The TypeToken keeps the element type, so Gson builds EmojiPacket objects rather than
        // maps.
        return gson.fromJson(data, new TypeToken<List<EmojiPacket>>() {
        }.getType());
    }
}
