package com.dorlalor.store.model;

/**
 * A friend row: the name the lists show.
 */
public class Friend {

	private String remark;

	public String getRemark() {
		return remark;
	}
}
