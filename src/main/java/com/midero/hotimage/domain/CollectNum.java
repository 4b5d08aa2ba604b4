/*
 * Holds a single collect count as a string, which is null until set.
 */
package com.midero.hotimage.domain;

public class CollectNum {
	
	String collectnum;

	public String getCollectnum() {
		return collectnum;
	}

	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}

}
