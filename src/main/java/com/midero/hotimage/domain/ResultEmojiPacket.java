package com.midero.hotimage.domain;

import java.util.List;

/**
 * A backend answer: code and a list of EmojiPacket.
 */
public class ResultEmojiPacket {
	String code;
	List<EmojiPacket> list;

	public String getCode() {
		return code;
	}

	public List<EmojiPacket> getList() {
		return list;
	}
}
