package com.midero.hotimage.domain;

import java.util.List;

/**
 * A backend answer: code and a list of Banner.
 */
public class ResultBanner {
	String code;
	List<Banner> list;

	public List<Banner> getList() {
		return list;
	}
}
