/*
 * Holds one policy batch identifier string. The sample above shows it arriving under a data key.
 */
package com.telberia.bao.baojia.model;

public class ContrllerInfo {
    /**
     * data : {"policyBatchId":"AB79E6D489F44F4BBB1A3610C84C1FBC"}
     */

    private String policyBatchId;

    public String getPolicyBatchId() {
        return policyBatchId;
    }

    public void setPolicyBatchId(String policyBatchId) {
        this.policyBatchId = policyBatchId;
    }
}
