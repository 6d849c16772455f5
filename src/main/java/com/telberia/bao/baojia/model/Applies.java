package com.telberia.bao.baojia.model;

/**
 * One application of the user (applyType 01 实名, 03 手机, 04 银行卡, 05 归属部门; applyStatus P, S or F).
 */
public class Applies {
    private Integer applyId;
    private String applyType;//申请类型
    private String applyStatus;//申请状态 P待审核 S通过 F未通过

    public Integer getApplyId() {
        return applyId;
    }

    public String getApplyType() {
        return applyType;
    }

    public String getApplyStatus() {
        return applyStatus;
    }
}
