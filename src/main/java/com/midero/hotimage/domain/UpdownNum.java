/*
 * Holds a single upload count as a string, which is null until set.
 */
package com.midero.hotimage.domain;

public class UpdownNum {
	
	String uploadnum;

	public String getUploadnum() {
		return uploadnum;
	}

	public void setUploadnum(String uploadnum) {
		this.uploadnum = uploadnum;
	}

}
