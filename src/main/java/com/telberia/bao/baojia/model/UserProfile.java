/*
 * Read-only profile record: nineteen fields come back through getters, and appWeixin is the only
 * one with a setter, so the bound WeChat value can be changed on this object in place.
 */
package com.telberia.bao.baojia.model;

import java.util.List;

/**
 * 用户信息, as ins/app/client/getUserProfile returns it. nameAuthStatus is N, P, S or F; salesmanFlag 1
 * marks a certified salesman.
 */
public class UserProfile {
    private String userId;
    private String nickName;//昵称
    private String realName;//真实姓名
    private String idCardNo;//身份证号
    private String cellphone;//手机号
    private String nameAuthStatus;//实名认证状态
    /**
     * Name and profession checks are tracked separately; in this class one status says nothing
     * about the other.
     */
    private String professionState;//执业认证状态
    /**
     * Kept as a string, so callers compare it as text rather than as a number.
     */
    private String salesmanFlag;
    private String departCode;
    private String departName;//归属部门
    private String departInvCode;//部门邀请码
    private String appWeixin;//绑定的微信
    private String appRecmdUsername;
    private String lifeRecmdUsername;
    private String applyId;
    private String applyType;
    /**
     * Uses the nested CardInfo type of CreateApply, so a change to that class changes this field's
     * shape.
     */
    private CreateApply.CardInfo cardInfo;//银行卡
    private List<AttachList> attachList;//头像、证件照片
    private List<Applies> applies;//申请记录

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getNameAuthStatus() {
        return nameAuthStatus;
    }

    public String getProfessionState() {
        return professionState;
    }

    public String getSalesmanFlag() {
        return salesmanFlag;
    }

    public String getDepartCode() {
        return departCode;
    }

    public String getDepartName() {
        return departName;
    }

    public String getDepartInvCode() {
        return departInvCode;
    }

    public String getAppWeixin() {
        return appWeixin;
    }

    public void setAppWeixin(String appWeixin) {
        this.appWeixin = appWeixin;
    }

    public String getAppRecmdUsername() {
        return appRecmdUsername;
    }

    public String getLifeRecmdUsername() {
        return lifeRecmdUsername;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getApplyType() {
        return applyType;
    }

    public CreateApply.CardInfo getCardInfo() {
        return cardInfo;
    }

    /**
     * Returns the stored list itself, not a copy; edits through it change this profile, and it is
     * null if never assigned.
     */
    public List<AttachList> getAttachList() {
        return attachList;
    }

    /**
     * Like attachList, this returns the live list or null.
     */
    public List<Applies> getApplies() {
        return applies;
    }
}
