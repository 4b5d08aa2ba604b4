/*
 * Holds the detail of one image set: its name, info text, like count, emoji count and an attention
 * id. Counts are kept as strings, so a caller doing arithmetic must parse them and handle null or
 * non-numeric values. The getters and setters only read and write the package-private fields.
 */
package com.midero.hotimage.domain;

public class PacketDetail {
	String showtag_name;
	String showtag_info;
	String showtag_likenum;
	String showtag_emojinum;
	String attentionid;

	public String getShowtag_name() {
		return showtag_name;
	}

	public void setShowtag_name(String showtag_name) {
		this.showtag_name = showtag_name;
	}

	public String getShowtag_info() {
		return showtag_info;
	}

	public void setShowtag_info(String showtag_info) {
		this.showtag_info = showtag_info;
	}

	public String getShowtag_likenum() {
		return showtag_likenum;
	}

	public void setShowtag_likenum(String showtag_likenum) {
		this.showtag_likenum = showtag_likenum;
	}

	public String getShowtag_emojinum() {
		return showtag_emojinum;
	}

	public String getAttentionid() {
		return attentionid;
	}

	public void setAttentionid(String attentionid) {
		this.attentionid = attentionid;
	}

	public void setShowtag_emojinum(String showtag_emojinum) {
		this.showtag_emojinum = showtag_emojinum;
	}
}
