package com.midero.hotimage.domain;

import java.util.List;

/**
 * A backend answer: code and a list of ResultCenterDetail.
 */
public class ResultDetail {
	String code;
	List<ResultCenterDetail> list;

	public List<ResultCenterDetail> getList() {
		return list;
	}
}
