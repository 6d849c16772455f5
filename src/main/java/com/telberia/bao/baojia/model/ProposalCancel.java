/*
 * Holds the two string values of a cancellation request, the policy batch id and an insured
 * status, through plain accessors; both start as null and nothing here checks them.
 */
package com.telberia.bao.baojia.model;

/**
 * 撤销
 */

@SuppressWarnings("ALL")
public class ProposalCancel {

    public String getPolicy_batch_id() {
        return policy_batch_id;
    }

    public void setPolicy_batch_id(String policy_batch_id) {
        this.policy_batch_id = policy_batch_id;
    }

    private String policy_batch_id;

    public String getInsured_status() {
        return insured_status;
    }

    public void setInsured_status(String insured_status) {
        this.insured_status = insured_status;
    }

    private String insured_status;
}
