/*
 * Holds a policy batch id plus the manual-handling flag and insured-party nature, all as strings;
 * because the flag is text, a check for "1" must use string equality, not numeric comparison.
 */
package com.telberia.bao.baojia.model;

public class ArtificialInfo {
    private String policyBatchId;
    private String toManual;//1：人工核保
    private String insuredNature;//被保险人性质
    public String getToManual() {
        return toManual;
    }

    public void setToManual(String toManual) {
        this.toManual = toManual;
    }

    public String getInsuredNature() {
        return insuredNature;
    }

    public void setInsuredNature(String insuredNature) {
        this.insuredNature = insuredNature;
    }

    public String getPolicyBatchId() {
        return policyBatchId;
    }

    public void setPolicyBatchId(String policyBatchId) {
        this.policyBatchId = policyBatchId;
    }
}
