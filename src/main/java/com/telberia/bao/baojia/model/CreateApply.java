/*
 * Builds an application request with setters alone. The caller fills the top-level fields, then
 * attaches a CreateApplyInfo for the applicant and a CardInfo for the bank card. Any field the
 * caller does not set stays null. Neither the outer class nor CreateApplyInfo offers getters, so
 * nothing here reads those values back.
 */
package com.telberia.bao.baojia.model;

import java.util.List;

/**
 * Body of CreateApplyReq: an application (applyType 01/02 实名, 04 银行卡, 05 归属部门) with the user
 * data, bank card and attachments it carries. applyId is set when an earlier one is resubmitted.
 */
public class CreateApply {
    /**
     * Kept as a String even though Applies reports applyId as an Integer, so the caller must
     * convert a resubmitted id.
     */
    private String applyId;
    private String applyType;//申请类型
    private String userId;
    private String remark;//备注
    /**
     * Stored as the text flag, not a boolean; any value other than the two codes is passed on
     * unchecked.
     */
    private String defaultDepart;//是否默认部门 1是 0否
    private String investCode;//邀请码
    private List<AttachList> attachList;
    private CreateApplyInfo userInfo;
    private CardInfo cardInfo;

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDefaultDepart(String defaultDepart) {
        this.defaultDepart = defaultDepart;
    }

    public void setInvestCode(String investCode) {
        this.investCode = investCode;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show up in this
     * body.
     */
    public void setAttachList(List<AttachList> attachList) {
        this.attachList = attachList;
    }

    public void setUserInfo(CreateApplyInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    /**
     * 申请人信息
     */
    public static class CreateApplyInfo {
        private String realName;
        private String idCardNo;
        private String sex;
        private String departCode;
        private String departName;

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setIdCardNo(String idCardNo) {
            this.idCardNo = idCardNo;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setDepartCode(String departCode) {
            this.departCode = departCode;
        }

        public void setDepartName(String departName) {
            this.departName = departName;
        }
    }

    /**
     * 银行卡信息; the user profile returns the same fields.
     */
    public static class CardInfo {
        /**
         * cardNo and bankName have getters but bankCode does not, so of a card's three fields only
         * the code can't be read back from here.
         */
        private String cardNo;
        private String bankName;
        private String bankCode;

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }
    }
}
