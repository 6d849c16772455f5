/*
 * Holds the base details that CompanyInfos keeps as base_info. These are an inquirer message with
 * its type code, a region type, a registration-city code, and province and city codes, all plain
 * strings set and read through getters and setters.
 */
package com.telberia.bao.baojia.model;

public class CompanyBaseInfo {
    private String inquirer_msg;//询价单讯息
    /**
     * Codes such as 00 or 01 are kept as strings, so leading zeros survive. Callers must compare
     * them as text, since 01 parsed as a number would become 1.
     */
    private String inquirer_msg_type;//询价单讯息类型 00：询价人，01：信息未验证，02：信息已验证

    private String record_type;//record_type 行驶区域类型：01【北京】，02【北京及外地】03【其他】
    /**
     * No default is applied here. An unset value reads as null, not 00, so any 00 has to be
     * supplied by the caller.
     */
    private String record_source;//record_source 上牌城市	没有上牌填00
    private String province_number;//省份地区信息
    private String city_number;//城市地区信息

    public String getInquirer_msg() {
        return inquirer_msg;
    }

    public void setInquirer_msg(String inquirer_msg) {
        this.inquirer_msg = inquirer_msg;
    }

    public String getInquirer_msg_type() {
        return inquirer_msg_type;
    }

    public void setInquirer_msg_type(String inquirer_msg_type) {
        this.inquirer_msg_type = inquirer_msg_type;
    }

    public String getRecord_type() {
        return record_type;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    public String getRecord_source() {
        return record_source;
    }

    public void setRecord_source(String record_source) {
        this.record_source = record_source;
    }

    public String getProvince_number() {
        return province_number;
    }

    public void setProvince_number(String province_number) {
        this.province_number = province_number;
    }

    public String getCity_number() {
        return city_number;
    }

    public void setCity_number(String city_number) {
        this.city_number = city_number;
    }


}
