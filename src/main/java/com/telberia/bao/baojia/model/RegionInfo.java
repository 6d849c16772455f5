package com.telberia.bao.baojia.model;

/**
 * 投保地区: the province and city codes a quote is made for, and their name. Passed between the quote
 * screens as JSON.
 */
public class RegionInfo {
    private String province_number;//省代码
    private String city_number;//市代码
    private String region;//地区名称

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

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
