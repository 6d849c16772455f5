/*
 * Carries the data for saving application details: an issue code, a receiver type, a policy batch
 * id, the salesman and a list of PersonInfos. Every field starts null and is stored exactly as
 * given, with no checks between fields.
 */
package com.telberia.bao.baojia.model;

import java.util.List;

/**
 * 保存投保信息
 */

@SuppressWarnings("ALL")
public class ProposalSave {
    private String issueCode;

    public SalesmanInfo getSalesman_info() {
        return salesman_info;
    }

    public void setSalesman_info(SalesmanInfo salesman_info) {
        this.salesman_info = salesman_info;
    }

    private SalesmanInfo salesman_info;

    public String getReceiver_type() {
        return receiver_type;
    }

    public void setReceiver_type(String receiver_type) {
        this.receiver_type = receiver_type;
    }

    private String receiver_type;
    private String policy_batch_id;

    public String getPolicy_batch_id() {
        return policy_batch_id;
    }

    public void setPolicy_batch_id(String policy_batch_id) {
        this.policy_batch_id = policy_batch_id;
    }

    public String getIssueCode() {
        return issueCode;
    }

    public void setIssueCode(String issueCode) {
        this.issueCode = issueCode;
    }

    /**
     * The setter keeps the caller's list reference and the getter hands it back, so changes on
     * either side are shared; it stays null until set, so callers must guard before iterating.
     */
    private List<PersonInfos> person_infos;

    public List<PersonInfos> getPerson_infos() {
        return person_infos;
    }

    public void setPerson_infos(List<PersonInfos> person_infos) {
        this.person_infos = person_infos;
    }
}
