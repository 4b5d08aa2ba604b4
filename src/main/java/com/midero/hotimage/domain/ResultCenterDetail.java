/*
 * Holds the detail of one emoji: its name, collect count, width, height, a collect id and a list
 * of image sets. Numbers are stored as strings, and every field is null until set.
 */
package com.midero.hotimage.domain;

import java.util.List;

public class ResultCenterDetail {
	String emoji_name;
	String emoji_collectnum;
	String emoji_height;
	String emoji_width;
	/**
	 * Despite the string-like name, this holds a list of EmojiPacket. The setter stores the given
	 * list itself, so later changes to that list are seen here too.
	 */
	List<EmojiPacket> showtag_name;
	String collectid;

	public String getEmoji_name() {
		return emoji_name;
	}

	public void setEmoji_name(String emoji_name) {
		this.emoji_name = emoji_name;
	}

	public String getEmoji_collectnum() {
		return emoji_collectnum;
	}

	public void setEmoji_collectnum(String emoji_collectnum) {
		this.emoji_collectnum = emoji_collectnum;
	}

	public String getEmoji_height() {
		return emoji_height;
	}

	public void setEmoji_height(String emoji_height) {
		this.emoji_height = emoji_height;
	}

	public String getEmoji_width() {
		return emoji_width;
	}

	public void setEmoji_width(String emoji_width) {
		this.emoji_width = emoji_width;
	}

	public List<EmojiPacket> getShowtag_name() {
		return showtag_name;
	}

	public void setShowtag_name(List<EmojiPacket> showtag_name) {
		this.showtag_name = showtag_name;
	}

	public String getCollectid() {
		return collectid;
	}

	public void setCollectid(String collectid) {
		this.collectid = collectid;
	}

}
