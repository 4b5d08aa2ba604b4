package com.midero.hotimage.domain;

import java.util.List;

/**
 * A backend answer: code and a list of UserFirst.
 */
public class ResultUserFirst {
	String code;
	List<UserFirst> list;

	public List<UserFirst> getList() {
		return list;
	}
}
