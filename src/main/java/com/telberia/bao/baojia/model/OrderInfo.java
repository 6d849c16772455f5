/*
 * Wraps a single policy batch id string, null until set, with a plain getter and setter.
 */
package com.telberia.bao.baojia.model;

public class OrderInfo {
    private String policy_batch_id;

    public String getPolicy_batch_id() {
        return policy_batch_id;
    }

    public void setPolicy_batch_id(String policy_batch_id) {
        this.policy_batch_id = policy_batch_id;
    }
}
