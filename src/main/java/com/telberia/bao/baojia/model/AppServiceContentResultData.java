package com.telberia.bao.baojia.model;

/**
 * One service shop where a policy's documents can be picked up.
 */
public class AppServiceContentResultData {
    private String departName;//门店名称
    private String organSite;//门店地址
    private String phoneNumber;//手机号
    private String landlineNumber;//座机号

    public String getDepartName() {
        return departName;
    }

    public String getOrganSite() {
        return organSite;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getLandlineNumber() {
        return landlineNumber;
    }
}
