/*
 * Flat record of one insurance application entry: vehicle identity, owner, insured and holder
 * names, the insurer, region, compulsory and commercial cover dates, premium amounts, status codes
 * and a list of PolicyInfos. Every field is a plain value with a matching getter and setter and no
 * logic. Totals and statuses are therefore whatever the source filled in; nothing here recomputes
 * total_premium from its parts or checks that a status is one of the listed codes.
 */
package com.telberia.bao.baojia.model;

import java.util.List;

@SuppressWarnings("ALL")
public class Record {

    public String getInsured_nature() {
        return insured_nature;
    }

    public void setInsured_nature(String insured_nature) {
        this.insured_nature = insured_nature;
    }

    /**
     * insured_nature and auto_mark are free strings; no allowed values are enforced.
     */
    private String insured_nature;

    public String getAuto_mark() {
        return auto_mark;
    }

    public void setAuto_mark(String auto_mark) {
        this.auto_mark = auto_mark;
    }

    private String auto_mark;//自然人标志
    /**
     * record_time is a boxed Long, so it can be null; the class records no unit or time zone for
     * it.
     */
    private Long   record_time;//上传时间

    public Long getRecord_time() {
        return record_time;
    }

    public void setRecord_time(Long record_time) {
        this.record_time = record_time;
    }

    public Double getInsured_premium_ci() {
        return insured_premium_ci;
    }

    public void setInsured_premium_ci(Double insured_premium_ci) {
        this.insured_premium_ci = insured_premium_ci;
    }

    /**
     * Premiums are boxed Doubles, so sums carry binary rounding noise (0.1 + 0.2 gives
     * 0.30000000000000004), and an unset value is null, which throws when auto-unboxed in
     * arithmetic.
     */
    private Double insured_premium_ci;//交强险总计保费

    public Double getAttach_premium_ci() {
        return attach_premium_ci;
    }

    public void setAttach_premium_ci(Double attach_premium_ci) {
        this.attach_premium_ci = attach_premium_ci;
    }

    public Double getInsured_premium_bi() {
        return insured_premium_bi;
    }

    public void setInsured_premium_bi(Double insured_premium_bi) {
        this.insured_premium_bi = insured_premium_bi;
    }

    private Double attach_premium_ci;//交强险总计保险费

    private Double insured_premium_bi;//总计保险费


    public Double getTotal_premium() {
        return total_premium;
    }

    public void setTotal_premium(Double total_premium) {
        this.total_premium = total_premium;
    }


    /**
     * total_premium is stored on its own, so it need not equal insured_premium_ci plus
     * insured_premium_bi; a caller that changes a part must update the total itself.
     */
    private Double total_premium;//总计保费


    public String getPolicy_batch_id() {
        return policy_batch_id;
    }

    public void setPolicy_batch_id(String policy_batch_id) {
        this.policy_batch_id = policy_batch_id;
    }

    /**
     * The codes are compared as strings, so "1" and "01" are different values.
     */
    private String record_type;//“01” --商业险
// “02” --交强险

    public String getRecord_type() {
        return record_type;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    /**
     * 投保单状态：0--等待决策制表   1--等待核保制表
     * 2--保险合同已生成   3--投保完成   4--提交信息有误
     * 5--提交数据回写错误   6--投保订单异常   7--用户撤销
     */
    private String record_status;


    /**
     * Returns the raw status code string; no mapping to the documented meanings is done here.
     */
    public String getRecord_status() {
        return record_status;
    }

    public void setRecord_status(String record_status) {
        this.record_status = record_status;
    }

    public String getInsured_status() {
        return insured_status;
    }

    public void setInsured_status(String insured_status) {
        this.insured_status = insured_status;
    }

    /**
     * insured_status is a separate string from record_status, and neither is set from the other.
     */
    private String insured_status;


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

    /**
     * The short name is held apart from company_name and is not derived from it.
     */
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

    public String getEngine_number() {
        return engine_number;
    }

    public void setEngine_number(String engine_number) {
        this.engine_number = engine_number;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getInsured_name() {
        return insured_name;
    }

    public void setInsured_name(String insured_name) {
        this.insured_name = insured_name;
    }

    public String getHolder_name() {
        return holder_name;
    }

    public void setHolder_name(String holder_name) {
        this.holder_name = holder_name;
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

    private String policy_batch_id;

    private String company_id;//保险公司ID

    private String company_name;//保险公司名称

    private String company_short_name;//保险公司简称

    /**
     * The image URL is kept as a plain string; it is not parsed or checked as a URL.
     */
    private String company_image_url;

    private String plate_number;//车牌号

    private String frame_number;//车架号

    private String engine_number;//发动机号

    private String owner_name;//车主姓名

    private String insured_name;//被保险人姓名

    private String holder_name;//投保人姓名

    /**
     * Cover dates are strings, so their format is whatever the source supplies, and comparing them
     * as text orders them correctly only for a fixed-width, year-first layout.
     */
    private String ins_begin_ci;//交强险开始日期

    private String ins_end_ci;//交强险结束日期

    private String ins_begin_bi;//商业险开始日期

    private String ins_end_bi;//商业险结束日期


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

    public List<PolicyInfos> getPolicy_infos() {
        return policy_infos;
    }

    public void setPolicy_infos(List<PolicyInfos> policy_infos) {
        this.policy_infos = policy_infos;
    }

    /**
     * Province and city each have an id and a name kept separately; nothing keeps a name in step
     * with its id.
     */
    private String province_number;//省份Id
    private String province_name;//省份名称
    private String city_number;//地市Id
    private String city_name;//地市名称
    /**
     * policy_infos is null until set and stored by reference, so the getter exposes the caller's
     * own list.
     */
    private List<PolicyInfos> policy_infos;
}
