/*
 * Pairs an image set id and name with an emoji id and thumbnail name. The fields are private
 * strings with no default, so unset values are null. ResultCenterDetail and the history list in
 * MyApplication both hold instances of this type.
 */
package com.midero.hotimage.domain;

public class EmojiPacket {

	private String showtagid;// 影集
	private String showtag_name;
	private String emojiid;// 表情
	private String emoji_thumname;

	public String getShowtagid() {
		return showtagid;
	}

	public void setShowtagid(String showtagid) {
		this.showtagid = showtagid;
	}

	public String getShowtag_name() {
		return showtag_name;
	}

	public void setShowtag_name(String showtag_name) {
		this.showtag_name = showtag_name;
	}

	public String getEmojiid() {
		return emojiid;
	}

	public void setEmojiid(String emojiid) {
		this.emojiid = emojiid;
	}

	public String getEmoji_thumname() {
		return emoji_thumname;
	}

	public void setEmoji_thumname(String emoji_thumname) {
		this.emoji_thumname = emoji_thumname;
	}

}
