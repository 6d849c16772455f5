/*
 * Bean carrying a policy batch id, a to_manual string, a list of image attachments and salesman
 * info. The accessors store and return references unchanged, with no checks.
 */
package com.telberia.bao.baojia.model;

import java.util.List;

public class Modification {
    private String policy_batch_id;
    /**
     * to_manual is a String rather than a boolean, so whatever text the caller sets passes through
     * unchanged.
     */
    private String to_manual;
    private List<ImageInfo> attachment_infos;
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

    public String getTo_manual() {
        return to_manual;
    }

    public void setTo_manual(String to_manual) {
        this.to_manual = to_manual;
    }

    public List<ImageInfo> getAttachment_infos() {
        return attachment_infos;
    }

    public void setAttachment_infos(List<ImageInfo> attachment_infos) {
        this.attachment_infos = attachment_infos;
    }
}
