/*
 * Flat record for one person attached to an order, holding identity, address, contact and driving
 * details as plain fields. Every accessor reads or writes one field directly with no conversion or
 * validation. Values therefore keep whatever format the caller supplies, and all of them start
 * null.
 */
package com.telberia.bao.baojia.model;

public class PersonInfos {
    private String person_type;//body 被保险人、driver 驾驶人、insured 投保人
    private String person_name;
    private String identify_type;
    /**
     * identify_number is stored as a string, so leading zeros or a trailing letter in a document
     * number survive unchanged.
     */
    private String identify_number;
    /**
     * The province, city and county numbers are separate strings kept alongside address_detail and
     * address_complete. Nothing here builds address_complete from the parts, so callers must keep
     * them consistent.
     */
    private String province_number;
    private String city_number;
    private String county_number;
    private String post_code;
    private String address_detail;
    private String address_complete;
    private String mobile_phone;
    private String contact_name;
    /**
     * contact_name and contact_mobile_phone are separate from person_name and mobile_phone, so a
     * record can name a contact other than the person.
     */
    private String contact_mobile_phone;
    private String person_sex;//性别
    /**
     * driving_years is the only numeric field and is boxed, so it can be null. Unboxing it into an
     * int without a check throws NullPointerException.
     */
    private Integer driving_years;
    /**
     * The date format is documented only; the setter stores any string it is given.
     */
    private String birth_date;//yyyy-MM-dd
    /**
     * person_age is a string kept separately from birth_date, and no code here derives one from
     * the other, so the caller must set both.
     */
    private String person_age;
    private String nature;
    private String email;//邮箱
    /**
     * main_pers_relation is a plain string and is not checked against person_type.
     */
    private String main_pers_relation;

    public String getMain_pers_relation() {
        return main_pers_relation;
    }

    public void setMain_pers_relation(String main_pers_relation) {
        this.main_pers_relation = main_pers_relation;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPerson_type() {
        return person_type;
    }

    public void setPerson_type(String person_type) {
        this.person_type = person_type;
    }

    public String getPerson_name() {
        return person_name;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public String getIdentify_type() {
        return identify_type;
    }

    public void setIdentify_type(String identify_type) {
        this.identify_type = identify_type;
    }

    public String getIdentify_number() {
        return identify_number;
    }

    public void setIdentify_number(String identify_number) {
        this.identify_number = identify_number;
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

    public String getCounty_number() {
        return county_number;
    }

    public void setCounty_number(String county_number) {
        this.county_number = county_number;
    }

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getAddress_complete() {
        return address_complete;
    }

    public void setAddress_complete(String address_complete) {
        this.address_complete = address_complete;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_mobile_phone() {
        return contact_mobile_phone;
    }

    public void setContact_mobile_phone(String contact_mobile_phone) {
        this.contact_mobile_phone = contact_mobile_phone;
    }

    public String getPerson_sex() {
        return person_sex;
    }

    public void setPerson_sex(String person_sex) {
        this.person_sex = person_sex;
    }

    public Integer getDriving_years() {
        return driving_years;
    }

    public void setDriving_years(Integer driving_years) {
        this.driving_years = driving_years;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getPerson_age() {
        return person_age;
    }

    public void setPerson_age(String person_age) {
        this.person_age = person_age;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }
}
