package com.midero.hotimage.domain;

import java.util.List;

/**
 * A backend answer: code and a list of UpdownNum.
 */
public class ResultUpCollNum {
	String code;
	List<UpdownNum> list;

	public List<UpdownNum> getList() {
		return list;
	}
}
