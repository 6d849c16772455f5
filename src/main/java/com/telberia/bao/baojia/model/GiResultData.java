/*
 * Holds one personal order row for display: eleven fields can only be read through getters, while
 * orderStatus alone also has a setter, so a caller can change a row's status on the object without
 * rebuilding it.
 */
package com.telberia.bao.baojia.model;

/**
 * One personal (non-car) policy or order in the personal order list.
 */
public class GiResultData {
    private String orderUuid;//订单号
    private String policyNumber;//保单号
    private String prodName;//产品名称
    private String prodPic;//产品图片
    private String prodUrl;//产品页面
    private String insurer;//投保人
    private String insureder;//被保人
    private String insureTime;//投保时间
    private String startTime;//起保时间 yyyy-MM-dd HH:mm:ss
    private String endTime;//终保时间
    /**
     * A primitive double, so it reads as 0.0, never null, when it is never assigned.
     */
    private double prem;//保费
    private String orderStatus;//订单状态

    public String getOrderUuid() {
        return orderUuid;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public String getProdName() {
        return prodName;
    }

    public String getProdPic() {
        return prodPic;
    }

    public String getProdUrl() {
        return prodUrl;
    }

    public String getInsurer() {
        return insurer;
    }

    public String getInsureder() {
        return insureder;
    }

    public String getInsureTime() {
        return insureTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getPrem() {
        return prem;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * The only mutator in the class; it overwrites the status on this one object.
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
