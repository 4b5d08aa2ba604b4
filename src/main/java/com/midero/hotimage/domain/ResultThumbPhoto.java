package com.midero.hotimage.domain;

import java.util.List;

/**
 * A backend answer: code and a list of ThumbImage.
 */
public class ResultThumbPhoto {
	String code;
	List<ThumbImage> list;

	public List<ThumbImage> getList() {
		return list;
	}
}
