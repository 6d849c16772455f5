/*
 * Read-only view of the platform particulars: six string fields and a list of paper picture
 * strings, each returned through a getter, with no setters.
 */
package com.telberia.bao.baojia.model;

import java.util.List;

/**
 * 平台资质: the platform's particulars and the pictures of its licences.
 */
public class PlatformAptitude {
    private String appName;//应用名称
    private String operationCompany;//运营公司
    private String businessIntroduce;//业务介绍
    private String businessScope;//经营范围
    private String address;//地址
    private String serviceHotline;//服务热线
    private List<String> papers;//资质图片

    public String getAppName() {
        return appName;
    }

    public String getOperationCompany() {
        return operationCompany;
    }

    public String getBusinessIntroduce() {
        return businessIntroduce;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public String getAddress() {
        return address;
    }

    public String getServiceHotline() {
        return serviceHotline;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this object; it is
     * null if never assigned.
     */
    public List<String> getPapers() {
        return papers;
    }
}
