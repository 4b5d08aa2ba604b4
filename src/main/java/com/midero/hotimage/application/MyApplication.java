/*
 * Sets up shared services once when the process starts and exposes them through static accessors.
 * attachBaseContext runs before onCreate, so the CXS call comes first. onCreate then initialises
 * ShareSDK, turns off Qiniu's record and upload flags, builds one Volley queue and hands it to
 * Glide, and creates the cache and both lists. Every static getter returns null until onCreate has
 * run.
 */
package com.midero.hotimage.application;

import android.app.Application;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.volley.VolleyUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.qiniu.android.collect.Config;
import com.wantdund.CXS;
import com.midero.hotimage.domain.EmojiPacket;
import com.midero.hotimage.updowm.ImageItem;
import com.midero.hotimage.utils.CacheUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

	private static RequestQueue rq;
	private static CacheUtils cacheImage;
	private static List<EmojiPacket> historyLists;
	static List<ImageItem> firstDataList;
	public static String AppString = "表情包";

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化SDK
		ShareSDK.initSDK(getApplicationContext(), "SHARESDK_APP_KEY");
		// 七牛: no statistics reporting
		Config.isRecord = false;
		Config.isUpload = false;
		rq = Volley.newRequestQueue(getApplicationContext());

		// Registering the Volley loader for GlideUrl makes Glide fetch URL images through rq, so
		// rq must be built on the line above first.
		Glide.get(this).register(GlideUrl.class, InputStream.class, new VolleyUrlLoader.Factory(rq));
		cacheImage = new CacheUtils();
		// Both lists start empty. The setters replace the reference, so code still holding the old
		// list won't see anything added to the new one.
		historyLists = new ArrayList<EmojiPacket>();
		firstDataList = new ArrayList<ImageItem>();
	}

	public static String getAppString() {
		return AppString;
	}

	public static void setAppString(String appString) {
		AppString = appString;
	}

	public static RequestQueue getRq() {
		return rq;
	}

	public static CacheUtils getCacheImage() {
		return cacheImage;
	}

	public static List<EmojiPacket> getHistoryLists() {
		return historyLists;
	}

	public static void setHistoryLists(List<EmojiPacket> historyLists) {
		MyApplication.historyLists = historyLists;
	}

	public static List<ImageItem> getFirstDataList() {
		return firstDataList;
	}

	public static void setFirstDataList(List<ImageItem> firstDataList) {
		MyApplication.firstDataList = firstDataList;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		CXS.i(this); // 初始化 wantdund sdk
	}
}
