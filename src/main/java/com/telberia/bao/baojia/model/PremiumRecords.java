/*
 * Query bean for listing premium records, with filters for auto mark, salesman, paging, day span,
 * date range, premium range, record type, keywords and insured status. No accessor checks or
 * combines values. For example, min_premium above max_premium, or begin_time after end_time,
 * passes through as given.
 */
package com.telberia.bao.baojia.model;

public class PremiumRecords {
    private String auto_mark;

    private SalesmanInfo salesman_info;//业务员信息

    private PagingInfo paging;//分页

    /**
     * day_between is held alongside begin_time and end_time, and nothing here keeps the span and
     * the dates in agreement.
     */
    private Integer day_between;//投保时间跨度

    private String begin_time;//yyyy-MM-dd

    private String end_time;//yyyy-MM-dd

    /**
     * The premium bounds are boxed Integers, so each can be null independently of the other.
     */
    private Integer min_premium;//保费区间

    private Integer max_premium;//保费区间

    /**
     * record_type is a string code, so comparisons must use equals, not ==.
     */
    private String record_type;//0：全部、1：报价、2：核保、未保

    private String keywords;//车牌、联系人搜索

    /**
     * insured_status is also a string rather than a boolean; PremiumResults has a field of the
     * same name.
     */
    private String insured_status;//是否出单

    public String getAuto_mark() {
        return auto_mark;
    }

    public void setAuto_mark(String auto_mark) {
        this.auto_mark = auto_mark;
    }

    public SalesmanInfo getSalesman_info() {
        return salesman_info;
    }

    public void setSalesman_info(SalesmanInfo salesman_info) {
        this.salesman_info = salesman_info;
    }

    public PagingInfo getPaging() {
        return paging;
    }

    public void setPaging(PagingInfo paging) {
        this.paging = paging;
    }

    public Integer getDay_between() {
        return day_between;
    }

    public void setDay_between(Integer day_between) {
        this.day_between = day_between;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public Integer getMin_premium() {
        return min_premium;
    }

    public void setMin_premium(Integer min_premium) {
        this.min_premium = min_premium;
    }

    public Integer getMax_premium() {
        return max_premium;
    }

    public void setMax_premium(Integer max_premium) {
        this.max_premium = max_premium;
    }

    public String getRecord_type() {
        return record_type;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getInsured_status() {
        return insured_status;
    }

    public void setInsured_status(String insured_status) {
        this.insured_status = insured_status;
    }
}
