/*
 * Mutable holder for a batch submission: a policy batch id, a type string and a nested
 * SalesmanInfo, each reached through a plain getter and setter with no defaults or validation.
 */
package com.telberia.bao.baojia.model;

/**
 * 批量提交
 */

@SuppressWarnings("ALL")
public class Proposal {
    public SalesmanInfo getSalesman_info() {
        return salesman_info;
    }

    public void setSalesman_info(SalesmanInfo salesman_info) {
        this.salesman_info = salesman_info;
    }

    private SalesmanInfo salesman_info;

    private String policy_batch_id;
    private String type;

    public String getPolicy_batch_id() {
        return policy_batch_id;
    }

    public void setPolicy_batch_id(String policy_batch_id) {
        this.policy_batch_id = policy_batch_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
