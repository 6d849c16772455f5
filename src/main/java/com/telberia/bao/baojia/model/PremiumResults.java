/*
 * Result row from one company for a premium record. It holds the company's identity and logo URL,
 * reward and premium amounts, record status and type, and policy batch id. It also holds a serial
 * number, a review message, prior-year claim counts, start times, insured status, and plate and
 * frame numbers. Every accessor reads or writes its field directly, so unset fields stay null,
 * including the numeric ones.
 */
package com.telberia.bao.baojia.model;

public class PremiumResults{
    private String company_id;
    private String company_name;
    private String company_short_name;
    private String company_image_url;
    /**
     * attach_reward and total_reward are stored separately, and total_reward is not derived from
     * attach_reward here.
     */
    private Double attach_reward;
    private Double total_reward;
    /**
     * Amounts are boxed Double, so a missing total_premium reads as null rather than 0.0. This
     * differs from MineWalletAmount, which turns missing amounts into zero.
     */
    private Double total_premium;
    /**
     * record_status and record_type are free strings; record_type has the same name as the filter
     * field in PremiumRecords.
     */
    private String record_status;
    private String record_type;
    private String policy_batch_id;
    private String serial_number;
    private String review_msg;
    /**
     * The two claim counts are boxed Integer, so a count of zero and a missing count differ: 0
     * versus null.
     */
    private Integer claim_count_ci;//去年交强险出险次数
    private Integer claim_count_bi;//去年商业险出险次数
    /**
     * Both start times are strings. Comparing them as strings gives chronological order only while
     * both use the documented fixed-width format; any other format needs parsing first.
     */
    private String ins_begin_ci;//yyyy-MM-dd HH:mm:ss
    private String ins_begin_bi;//yyyy-MM-dd HH:mm:ss
    private String insured_status;//是否出单

    /**
     * Plate mark, plate number and frame number are separate strings, and nothing here joins
     * plate_number_mark with plate_number.
     */
    private String plate_number_mark; //车牌归属
    private String plate_number; //车牌号码
    private String frame_number; //车架号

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

    public String getCompany_short_name() {
        return company_short_name;
    }

    public void setCompany_short_name(String company_short_name) {
        this.company_short_name = company_short_name;
    }

    public String getCompany_image_url() {
        return company_image_url;
    }

    public void setCompany_image_url(String company_image_url) {
        this.company_image_url = company_image_url;
    }

    public Double getAttach_reward() {
        return attach_reward;
    }

    public void setAttach_reward(Double attach_reward) {
        this.attach_reward = attach_reward;
    }

    public Double getTotal_reward() {
        return total_reward;
    }

    public void setTotal_reward(Double total_reward) {
        this.total_reward = total_reward;
    }

    public Double getTotal_premium() {
        return total_premium;
    }

    public void setTotal_premium(Double total_premium) {
        this.total_premium = total_premium;
    }

    public String getRecord_status() {
        return record_status;
    }

    public void setRecord_status(String record_status) {
        this.record_status = record_status;
    }

    public String getRecord_type() {
        return record_type;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    public String getPolicy_batch_id() {
        return policy_batch_id;
    }

    public void setPolicy_batch_id(String policy_batch_id) {
        this.policy_batch_id = policy_batch_id;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getReview_msg() {
        return review_msg;
    }

    public void setReview_msg(String review_msg) {
        this.review_msg = review_msg;
    }

    public Integer getClaim_count_ci() {
        return claim_count_ci;
    }

    public void setClaim_count_ci(Integer claim_count_ci) {
        this.claim_count_ci = claim_count_ci;
    }

    public Integer getClaim_count_bi() {
        return claim_count_bi;
    }

    public void setClaim_count_bi(Integer claim_count_bi) {
        this.claim_count_bi = claim_count_bi;
    }

    public String getIns_begin_ci() {
        return ins_begin_ci;
    }

    public void setIns_begin_ci(String ins_begin_ci) {
        this.ins_begin_ci = ins_begin_ci;
    }

    public String getIns_begin_bi() {
        return ins_begin_bi;
    }

    public void setIns_begin_bi(String ins_begin_bi) {
        this.ins_begin_bi = ins_begin_bi;
    }

    public String getInsured_status() {
        return insured_status;
    }

    public void setInsured_status(String insured_status) {
        this.insured_status = insured_status;
    }

    public String getPlate_number_mark() {
        return plate_number_mark;
    }

    public void setPlate_number_mark(String plate_number_mark) {
        this.plate_number_mark = plate_number_mark;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getFrame_number() {
        return frame_number;
    }

    public void setFrame_number(String frame_number) {
        this.frame_number = frame_number;
    }
}
