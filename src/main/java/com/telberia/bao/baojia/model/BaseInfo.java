/*
 * Collects one quote record for a policy batch: insurer identity, recommended and actual start and
 * end values, discounts and premiums for the _ci and _bi sides, region codes, prior policy
 * references and several marks. Each value is stored and returned exactly as set, with no checks
 * and no derived fields, so any consistency between related values rests on whoever fills the
 * object.
 */
package com.telberia.bao.baojia.model;

public class BaseInfo {
    private String policy_batch_id;
    private String company_id;
    private String company_name;
    private String company_image_url;
    private String company_short_name;
    /**
     * The _ci and _bi suffixes pair values across the two sides; recommend_begin_*, ins_begin_*,
     * ins_end_* and last_policy_* are plain strings, so no date format and no begin-before-end
     * order is checked.
     */
    private String recommend_begin_ci;
    private String recommend_begin_bi;
    /**
     * Money and discount values use boxed Double, so null (unset) stays distinct from 0.0;
     * unboxing an unset value, as in a primitive double assignment, throws NullPointerException.
     */
    private Double discount_ci;
    private Double discount_bi;
    private Double insured_premium_ci;
    private Double insured_premium_bi;
    /**
     * total_premium is stored on its own, and nothing here sums insured_premium_ci,
     * insured_premium_bi or attach_premium_ci into it; for example, setting 950.0 and 3200.5 on
     * the two sides leaves total_premium null until it is set as well.
     */
    private Double total_premium;
    /**
     * Province and city are each kept as a number and a name with no link between them, so
     * changing one does not update the other.
     */
    private String province_number;
    private String province_name;
    private String city_number;
    private String city_name;
    private String last_policy_ci;
    private String last_policy_bi;
    private String inquirer_msg;
    private String record_source;
    private String record_type;
    private String ins_begin_ci;
    private String ins_end_ci;
    private String ins_begin_bi;
    private String ins_end_bi;
    private Double attach_premium_ci;
    private String serial_number;
    private String inquirer_msg_type;
    private String auto_mark;
    private String receiver_type;
    private String invoice_mark;
    /**
     * needIssueCode is camelCase, unlike the other fields, so its bean property name is
     * needIssueCode rather than a snake_case form.
     */
    private String needIssueCode;

    /**
     * Getter and setter names copy the snake_case field names, so JavaBeans introspection reports
     * properties such as policy_batch_id and total_premium with those exact spellings.
     */
    public String getPolicy_batch_id() {
        return policy_batch_id;
    }

    public void setPolicy_batch_id(String policy_batch_id) {
        this.policy_batch_id = policy_batch_id;
    }

    public String getReceiver_type() {
        return receiver_type;
    }

    public void setReceiver_type(String receiver_type) {
        this.receiver_type = receiver_type;
    }

    public String getAuto_mark() {
        return auto_mark;
    }

    public void setAuto_mark(String auto_mark) {
        this.auto_mark = auto_mark;
    }

    public String getCompany_short_name() {
        return company_short_name;
    }

    public void setCompany_short_name(String company_short_name) {
        this.company_short_name = company_short_name;
    }

    public String getInvoice_mark() {
        return invoice_mark;
    }

    public void setInvoice_mark(String invoice_mark) {
        this.invoice_mark = invoice_mark;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getInquirer_msg_type() {
        return inquirer_msg_type;
    }

    public void setInquirer_msg_type(String inquirer_msg_type) {
        this.inquirer_msg_type = inquirer_msg_type;
    }

    public String getInquirer_msg() {
        return inquirer_msg;
    }

    public void setInquirer_msg(String inquirer_msg) {
        this.inquirer_msg = inquirer_msg;
    }

    public String getRecord_source() {
        return record_source;
    }

    public void setRecord_source(String record_source) {
        this.record_source = record_source;
    }

    public String getRecord_type() {
        return record_type;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    public String getIns_begin_ci() {
        return ins_begin_ci;
    }

    public void setIns_begin_ci(String ins_begin_ci) {
        this.ins_begin_ci = ins_begin_ci;
    }

    public String getIns_end_ci() {
        return ins_end_ci;
    }

    public void setIns_end_ci(String ins_end_ci) {
        this.ins_end_ci = ins_end_ci;
    }

    public String getIns_begin_bi() {
        return ins_begin_bi;
    }

    public void setIns_begin_bi(String ins_begin_bi) {
        this.ins_begin_bi = ins_begin_bi;
    }

    public String getIns_end_bi() {
        return ins_end_bi;
    }

    public void setIns_end_bi(String ins_end_bi) {
        this.ins_end_bi = ins_end_bi;
    }

    /**
     * Returns the stored Double reference, which is null when nothing was set.
     */
    public Double getInsured_premium_ci() {
        return insured_premium_ci;
    }

    public void setInsured_premium_ci(Double insured_premium_ci) {
        this.insured_premium_ci = insured_premium_ci;
    }

    public Double getInsured_premium_bi() {
        return insured_premium_bi;
    }

    public void setInsured_premium_bi(Double insured_premium_bi) {
        this.insured_premium_bi = insured_premium_bi;
    }

    public Double getAttach_premium_ci() {
        return attach_premium_ci;
    }

    public void setAttach_premium_ci(Double attach_premium_ci) {
        this.attach_premium_ci = attach_premium_ci;
    }

    public Double getTotal_premium() {
        return total_premium;
    }

    public void setTotal_premium(Double total_premium) {
        this.total_premium = total_premium;
    }

    /**
     * Discounts are stored as given; no range is enforced, and nothing here applies them to a
     * premium.
     */
    public Double getDiscount_ci() {
        return discount_ci;
    }

    public void setDiscount_ci(Double discount_ci) {
        this.discount_ci = discount_ci;
    }

    public Double getDiscount_bi() {
        return discount_bi;
    }

    public void setDiscount_bi(Double discount_bi) {
        this.discount_bi = discount_bi;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_image_url() {
        return company_image_url;
    }

    public void setCompany_image_url(String company_image_url) {
        this.company_image_url = company_image_url;
    }

    public String getProvince_number() {
        return province_number;
    }

    public void setProvince_number(String province_number) {
        this.province_number = province_number;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_number() {
        return city_number;
    }

    public void setCity_number(String city_number) {
        this.city_number = city_number;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getLast_policy_ci() {
        return last_policy_ci;
    }

    public void setLast_policy_ci(String last_policy_ci) {
        this.last_policy_ci = last_policy_ci;
    }

    public String getLast_policy_bi() {
        return last_policy_bi;
    }

    public void setLast_policy_bi(String last_policy_bi) {
        this.last_policy_bi = last_policy_bi;
    }

    public String getRecommend_begin_ci() {
        return recommend_begin_ci;
    }

    public void setRecommend_begin_ci(String recommend_begin_ci) {
        this.recommend_begin_ci = recommend_begin_ci;
    }

    public String getRecommend_begin_bi() {
        return recommend_begin_bi;
    }

    public void setRecommend_begin_bi(String recommend_begin_bi) {
        this.recommend_begin_bi = recommend_begin_bi;
    }

    public String getNeedIssueCode() {
        return needIssueCode;
    }

    public void setNeedIssueCode(String needIssueCode) {
        this.needIssueCode = needIssueCode;
    }
}
