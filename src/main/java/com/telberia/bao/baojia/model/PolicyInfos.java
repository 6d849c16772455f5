/*
 * Policy record with start and end times as strings, a policy type code and three premiums as
 * boxed doubles, each set and read directly.
 */
package com.telberia.bao.baojia.model;

/**
 * 保单信息
 */
public class PolicyInfos {
    private String ins_begin;//起保时间 yyyy-MM-dd 00:00:00或者yyyy-MM-dd HH:mm:ss
    /**
     * ins_end has no stated format, and nothing here checks it against ins_begin or requires that
     * it come later.
     */
    private String ins_end;
    private String policy_type; //交强险,商业险  交强反卖特殊保单用,In: 交强险Co：商业险
    /**
     * The premiums are boxed Double and start null, so arithmetic on one that is unset throws
     * NullPointerException when it is unboxed.
     */
    private Double insured_premium;
    private Double attach_premium;
    /**
     * total_premium is stored independently and is not computed here from insured_premium and
     * attach_premium. A caller that changes one premium must update the total itself.
     */
    private Double total_premium;

    public String getIns_begin() {
        return ins_begin;
    }

    public void setIns_begin(String ins_begin) {
        this.ins_begin = ins_begin;
    }

    public String getIns_end() {
        return ins_end;
    }

    public void setIns_end(String ins_end) {
        this.ins_end = ins_end;
    }

    public String getPolicy_type() {
        return policy_type;
    }

    public void setPolicy_type(String policy_type) {
        this.policy_type = policy_type;
    }

    public Double getInsured_premium() {
        return insured_premium;
    }

    public void setInsured_premium(Double insured_premium) {
        this.insured_premium = insured_premium;
    }

    public Double getAttach_premium() {
        return attach_premium;
    }

    public void setAttach_premium(Double attach_premium) {
        this.attach_premium = attach_premium;
    }

    public Double getTotal_premium() {
        return total_premium;
    }

    public void setTotal_premium(Double total_premium) {
        this.total_premium = total_premium;
    }
}
