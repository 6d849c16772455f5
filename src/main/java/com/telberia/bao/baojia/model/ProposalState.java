/*
 * Request for a status lookup that names the batch by policy_batch_id and the asking salesman by a
 * nested SalesmanInfo; both are null until set and nothing is validated.
 */
package com.telberia.bao.baojia.model;

/**
 * 投保状态查询
 */

@SuppressWarnings("ALL")
public class ProposalState {
    private String policy_batch_id;
    private SalesmanInfo salesman_info;

    public SalesmanInfo getSalesman_info() {
        return salesman_info;
    }

    public void setSalesman_info(SalesmanInfo salesman_info) {
        this.salesman_info = salesman_info;
    }

    public String getPolicy_batch_id() {
        return policy_batch_id;
    }

    public void setPolicy_batch_id(String policy_batch_id) {
        this.policy_batch_id = policy_batch_id;
    }
}
