/*
 * Holds a short user record of nickname, avatar and score. The score is a string, so ranking or
 * arithmetic needs parsing first, and all fields are null until set.
 */
package com.midero.hotimage.domain;

public class UserFirst {
	String user_nickname; // 用户昵称

	String user_profileimage; // 用户头像

	String user_score;

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_profileimage() {
		return user_profileimage;
	}

	public void setUser_profileimage(String user_profileimage) {
		this.user_profileimage = user_profileimage;
	}

	public String getUser_score() {
		return user_score;
	}

	public void setUser_score(String user_score) {
		this.user_score = user_score;
	}
}
