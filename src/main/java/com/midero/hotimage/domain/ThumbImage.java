/*
 * Holds one emoji thumbnail entry for a list: its id, thumbnail name, width and height, an
 * xxl_number string, a position and an ad flag. The accessors for position and the ad flag sit
 * above the field declarations. This is legal because Java fields are visible throughout the class
 * body.
 */
package com.midero.hotimage.domain;

/**
 * 表情类型
 * 
 *
 */
public class ThumbImage {
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Boolean getIsAdOpen() {
		return isAdOpen;
	}

	public void setIsAdOpen(Boolean isAdOpen) {
		this.isAdOpen = isAdOpen;
	}
	/**
	 * Defaults to 0 when never set.
	 */
	int position;// 位置
	String emoji_thumname;
	String emojiid;
	String emoji_thumwidth;
	String emoji_thumheight;
	/**
	 * A boxed Boolean that starts at false. setIsAdOpen accepts null, and unboxing a null value
	 * would throw a NullPointerException.
	 */
	Boolean isAdOpen = false;

	String xxl_number;


	public String getEmoji_thumname() {
		return emoji_thumname;
	}

	public void setEmoji_thumname(String emoji_thumname) {
		this.emoji_thumname = emoji_thumname;
	}

	public String getEmojiid() {
		return emojiid;
	}

	public void setEmojiid(String emojiid) {
		this.emojiid = emojiid;
	}

	public String getEmoji_thumwidth() {
		return emoji_thumwidth;
	}

	public void setEmoji_thumwidth(String emoji_thumwidth) {
		this.emoji_thumwidth = emoji_thumwidth;
	}

	public String getEmoji_thumheight() {
		return emoji_thumheight;
	}

	public void setEmoji_thumheight(String emoji_thumheight) {
		this.emoji_thumheight = emoji_thumheight;
	}

	public String getXxl_number() {
		return xxl_number;
	}

	public void setXxl_number(String xxl_number) {
		this.xxl_number = xxl_number;
	}

}
