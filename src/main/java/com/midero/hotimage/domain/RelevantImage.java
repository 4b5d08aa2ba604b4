/*
 * Holds one related emoji: its id, thumbnail name, and thumbnail width and height. Width and
 * height are strings, so layout code must parse them before computing sizes or aspect ratios. It
 * must also allow for null when a field was never set.
 */
package com.midero.hotimage.domain;

/**
 * 相关推荐的表情类
 * 
 *
 */
public class RelevantImage {
	String emojiid;
	String emoji_thumname;
	String emoji_thumwidth;
	String emoji_thumheight;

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

	public String getEmoji_thumheight() {
		return emoji_thumheight;
	}

	public void setEmoji_thumheight(String emoji_thumheight) {
		this.emoji_thumheight = emoji_thumheight;
	}

	public String getEmoji_thumwidth() {
		return emoji_thumwidth;
	}

	public void setEmoji_thumwidth(String emoji_thumwidth) {
		this.emoji_thumwidth = emoji_thumwidth;
	}
}
