/*
 * Process-wide static state read and written across the app. It holds the user and user id, a
 * login flag, screen metrics, and the current emoji and tag values. It also holds the server
 * addresses and the upload settings. Several fields have static getter and setter pairs, and
 * values set on one screen are what later code reads.
 */
package com.midero.hotimage.utils;

import com.midero.hotimage.domain.User;

public class ConstantSet {
	public static User user;
	public static String userId;
	public static int isLogin;
	public static int screenWidth;
	/**
	 * QianNiuUpdown sets showtagid from the upload server's reply and showtag_name from
	 * MyApplication, right before it opens the package page.
	 */
	public static String emojiid, showtagid,showtag_name;
	public static String emojiTitle;
	/**
	 * Private, so it can only be reached through its setter and getter.
	 */
	private static float screenDensity;
	public static String searchAddress="http://203.0.113.67:999/Emoji/search.php";
	public static String imageAdress  ="http://images.example/";
	/**
	 * SetGifImage.setGifImage puts imageThumbAdress in front of the relative image paths it is
	 * given.
	 */
	public static String imageThumbAdress ="http://images.example/";

	public static String gdtAdress = "http://203.0.113.67:999/advertisement/adcontrol.php";
	public static   String    addUserAddress ="http://203.0.113.67:999/Emoji/user.php";
	public static   String   homeAddress ="http://203.0.113.67:999/Emoji/Home.php";
	/**
	 * QianNiuUpdown posts one form record here per uploaded picture.
	 */
	public static   String   updownAddress ="http://203.0.113.67:999/Emoji/upQiniu.php";
	/**
	 * Base address of uploaded files. QianNiuUpdown appends the key and ?imageInfo to read an
	 * image's width and height.
	 */
	public static  String  qiNiuAddress ="http://images.example/";
	// 七牛上传: the upload host (null: Qiniu's own cloud) and the upload token
	public static String qiNiuUpHost = null;
	/**
	 * Read on each updown call, so a new value set here applies from the next upload.
	 */
	public static String qiNiuToken = "YOUR_QINIU_UPLOAD_TOKEN";
	public static   String  bannerAddress  ="http://203.0.113.67:999/Emoji/banner.php";
	public static String emoji_thumname = "images/2com.mob.tools.utils.Data@797a29044.36344907360189.jpg";

	public static String getShowtag_name() {
		return showtag_name;
	}

	public static void setShowtag_name(String showtag_name) {
		ConstantSet.showtag_name = showtag_name;
	}

	public static String getEmoji_thumname() {
		return emoji_thumname;
	}

	public static void setEmoji_thumname(String emoji_thumname) {
		ConstantSet.emoji_thumname = emoji_thumname;
	}

	public static String getShowtagid() {
		return showtagid;
	}

	public static void setShowtagid(String showtagid) {
		ConstantSet.showtagid = showtagid;
	}

	public static String getEmojiTitle() {
		return emojiTitle;
	}

	public static void setEmojiTitle(String emojiTitle) {
		ConstantSet.emojiTitle = emojiTitle;
	}

	public static String getEmojiid() {
		return emojiid;
	}

	public static void setEmojiid(String emojiid) {
		ConstantSet.emojiid = emojiid;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static void setScreenWidth(int screenWidth) {
		ConstantSet.screenWidth = screenWidth;
	}

	public static int getIsLogin() {
		return isLogin;
	}

	public static void setIsLogin(int isLogin) {
		ConstantSet.isLogin = isLogin;
	}

	public static User getUser() {
		return user;
	}

	public static void setUser(User user) {
		ConstantSet.user = user;
	}

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String userId) {
		ConstantSet.userId = userId;
	}

	public static void setScreenDensity(float screenDensity) {
		ConstantSet.screenDensity = screenDensity;
	}

	public static float getScreenDensity() {
		return screenDensity;
	}

}
