/*
 * Holds only a policy batch id string, which is exposed as the bean property policy_batch_id.
 */
package com.telberia.bao.baojia.model;

public class ArtificialReturn {

    private String policy_batch_id;

    public String getPolicy_batch_id() {
        return policy_batch_id;
    }

    public void setPolicy_batch_id(String policy_batch_id) {
        this.policy_batch_id = policy_batch_id;
    }
}
