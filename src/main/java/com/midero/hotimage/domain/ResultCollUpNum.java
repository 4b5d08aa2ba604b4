package com.midero.hotimage.domain;

import java.util.List;

/**
 * A backend answer: code and a list of CollectNum.
 */
public class ResultCollUpNum {
	String code;
	List<CollectNum> list;

	public List<CollectNum> getList() {
		return list;
	}
}
