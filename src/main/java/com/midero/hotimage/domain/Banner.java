/*
 * Plain data holder for one banner entry: an image URL, a thumbnail name, an action number and
 * URL, and the id and name of the linked image set. Every field is a package-private string with
 * no default, so unset fields read as null and any numeric value must be parsed by the caller.
 */
package com.midero.hotimage.domain;

public class Banner {
	String emoji_thumname;
	String imageurl;
	String actionnum;
	String actionurl;
	String showtag_id;// 图集id
	String showtag_name;// 图集名称

	public String getShowtag_id() {
		return showtag_id;
	}

	public void setShowtag_id(String showtag_id) {
		this.showtag_id = showtag_id;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getActionnum() {
		return actionnum;
	}

	public void setActionnum(String actionnum) {
		this.actionnum = actionnum;
	}

	public String getActionurl() {
		return actionurl;
	}

	public void setActionurl(String actionurl) {
		this.actionurl = actionurl;
	}

	public String getEmoji_thumname() {
		return emoji_thumname;
	}

	public void setEmoji_thumname(String emoji_thumname) {
		this.emoji_thumname = emoji_thumname;
	}

	public String getShowtag_name() {
		return showtag_name;
	}

	public void setShowtag_name(String showtag_name) {
		this.showtag_name = showtag_name;
	}

}
