/*
 * Read-only holder of one car order row: twenty-one fields are reached through getters, and
 * insuredStatus is the only field that also has a setter, so a caller can update the insurance
 * state shown for a row in place.
 */
package com.telberia.bao.baojia.model;

/**
 * One car policy or order in the order lists (queryVehiclePolicyAndOrder, renewal notices).
 */
public class ResultData {
    private String policyBatchId;//批次号
    private String plateNumber;//车牌号
    private String frameNumber;//车架号
    private String ownerName;//车主
    private String insuredName;//被保人
    private String holderPhone;//投保人电话
    private String holderEmail;//投保人邮箱
    private String cityNumber;
    private String provinceNumber;
    private String companyLogo;//保险公司图标
    private String recordType;
    private String orderStatus;//订单状态
    private String insuredStatus;//投保状态
    private String insuredNature;
    private String autoMark;//1自动报价 其他人工
    /**
     * Commercial (Bi) and compulsory (Ci) cover each have their own begin and end pair, so a row
     * can carry one pair, both or neither; the class does not relate them.
     */
    private String insBeginBi;//商业险起期
    private String insEndBi;//商业险止期
    private String insBeginCi;//交强险起期
    private String insEndCi;//交强险止期
    /**
     * A primitive double: it reads as 0.0, not null, when it is never assigned.
     */
    private double premium;//保费
    /**
     * A plain string; any date format comes from whoever sets it, and nothing here parses it.
     */
    private String creTm;//创建时间

    public String getPolicyBatchId() {
        return policyBatchId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public String getHolderPhone() {
        return holderPhone;
    }

    public String getHolderEmail() {
        return holderEmail;
    }

    public String getCityNumber() {
        return cityNumber;
    }

    public String getProvinceNumber() {
        return provinceNumber;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getInsuredStatus() {
        return insuredStatus;
    }

    /**
     * The only setter in the class; it changes insuredStatus on this row and leaves orderStatus
     * untouched, so the two values can differ.
     */
    public void setInsuredStatus(String insuredStatus) {
        this.insuredStatus = insuredStatus;
    }

    public String getInsuredNature() {
        return insuredNature;
    }

    public String getAutoMark() {
        return autoMark;
    }

    public String getInsBeginBi() {
        return insBeginBi;
    }

    public String getInsEndBi() {
        return insEndBi;
    }

    public String getInsBeginCi() {
        return insBeginCi;
    }

    public String getInsEndCi() {
        return insEndCi;
    }

    public double getPremium() {
        return premium;
    }

    public String getCreTm() {
        return creTm;
    }
}
