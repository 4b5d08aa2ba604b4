/*
 * Holds a user's profile: nickname, gender, avatar, an iswhere value, a from_id and a creation
 * time. Every field, including the creation time, is a string with no default. Callers must parse
 * any date or code values themselves and treat null as unset. The accessors only read and write
 * the fields.
 */
package com.midero.hotimage.domain;

public class User {
	String user_nickname; // 用户昵称
	String user_gender; // 性别
	String user_profileimage; // 用户头像
	String iswhere;
	String from_id;
	String user_date; // 创建时间

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_gender() {
		return user_gender;
	}

	public void setUser_gender(String user_gender) {
		this.user_gender = user_gender;
	}

	public String getUser_profileimage() {
		return user_profileimage;
	}

	public void setUser_profileimage(String user_profileimage) {
		this.user_profileimage = user_profileimage;
	}

	public String getIswhere() {
		return iswhere;
	}

	public void setIswhere(String iswhere) {
		this.iswhere = iswhere;
	}

	public String getFrom_id() {
		return from_id;
	}

	public void setFrom_id(String from_id) {
		this.from_id = from_id;
	}

	public String getUser_date() {
		return user_date;
	}

	public void setUser_date(String user_date) {
		this.user_date = user_date;
	}

}
