/*
 * Carries a policy batch id and a payment URL as strings; the snake_case getter names give bean
 * properties named policy_batch_id and payment_url.
 */
package com.telberia.bao.baojia.model;

public class ApplyPayment {

    private String policy_batch_id;
    private String payment_url;

    public String getPolicy_batch_id() {
        return policy_batch_id;
    }

    public void setPolicy_batch_id(String policy_batch_id) {
        this.policy_batch_id = policy_batch_id;
    }

    public String getPayment_url() {
        return payment_url;
    }

    public void setPayment_url(String payment_url) {
        this.payment_url = payment_url;
    }
}
