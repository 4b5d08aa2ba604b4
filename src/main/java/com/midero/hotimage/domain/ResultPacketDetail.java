package com.midero.hotimage.domain;

import java.util.List;

/**
 * A backend answer: code and a list of PacketDetail.
 */
public class ResultPacketDetail {
	String code;
	List<PacketDetail> list;

	public List<PacketDetail> getList() {
		return list;
	}
}
