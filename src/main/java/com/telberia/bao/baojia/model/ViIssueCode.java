/*
 * Mutable holder for one string identifier, stored and returned unchanged by its snake_case
 * accessors.
 */
package com.telberia.bao.baojia.model;

public class ViIssueCode {

	/**
	 * 保单批次查询ID
	 */
	private String policy_batch_id;

	public String getPolicy_batch_id() {
		return policy_batch_id;
	}

	public void setPolicy_batch_id(String policy_batch_id) {
		this.policy_batch_id = policy_batch_id;
	}
	
}
