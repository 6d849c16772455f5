/*
 * Mutable holder for one string push flag, with no validation.
 */
package com.telberia.bao.baojia.model;

public class UpdatePush {
	private String pushFlag;

	public String getPushFlag() {
		return pushFlag;
	}

	public void setPushFlag(String pushFlag) {
		this.pushFlag = pushFlag;
	}
}
