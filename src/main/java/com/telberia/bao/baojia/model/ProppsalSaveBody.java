/*
 * Holds three string results for a policy batch: its id, an insured status and a message. It has
 * exactly the same fields and accessors as ProppsalStateBody, so a field added to one is not
 * present in the other.
 */
package com.telberia.bao.baojia.model;

@SuppressWarnings("ALL")
public class ProppsalSaveBody {
    private String policy_batch_id ;
    private String insured_status;
    private String insured_message;

    public String getPolicy_batch_id() {
        return policy_batch_id;
    }

    public void setPolicy_batch_id(String policy_batch_id) {
        this.policy_batch_id = policy_batch_id;
    }

    public String getInsured_status() {
        return insured_status;
    }

    public void setInsured_status(String insured_status) {
        this.insured_status = insured_status;
    }

    public String getInsured_message() {
        return insured_message;
    }

    public void setInsured_message(String insured_message) {
        this.insured_message = insured_message;
    }
}
