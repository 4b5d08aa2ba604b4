package com.midero.hotimage.domain;

import java.util.List;

/**
 * A backend answer: code and a list of RelevantImage.
 */
public class ResultRelevantImage {
	String code;
	List<RelevantImage> list;

	public List<RelevantImage> getList() {
		return list;
	}
}
