/*
 * Describes one clause or condition record. It holds identifiers, value type and value text,
 * order, flags, audit fields and a name and notice. It also holds nested ProjLiabList, ViewSetList
 * and OptionList lists, plus premInfo and appointItemList kept as single strings. All members are
 * plain getters and setters with no validation.
 */
package com.telberia.bao.baojia.model;

import java.util.List;

public class CondList {
    //任务id
    private Integer prodId;
    //条款编码
    private String condCode;
    //条款自由值类型
    private String condValueType;
    //条款自由值
    private String condValueText;
    //条款序号
    private Integer orderNum;
    //是否必填
    private String isNeeded;
    //特别约定的无效提示
    private String unvalidMsg;
    //是否影响报价
    private String isEffectPrem;
    //创建时间
    private String creTm;
    //创建用户
    private String creUser;
    //修改时间
    private String mdfTm;
    //修改用户
    private String mdfUser;
    //条款名称
    private String condName;
    //备注
    private String notice;

    /**
     * The field name is spelled with a capital P, the same as its element type. Java keeps type
     * and variable names apart, so the declaration compiles, and setProjLiabList assigns it
     * without this. because its parameter starts lower-case.
     */
    private List<ProjLiabList> ProjLiabList;

    private List<ViewSetList> viewSetList;

    public List<ViewSetList> getViewSetList() {
        return viewSetList;
    }

    public void setViewSetList(List<ViewSetList> viewSetList) {
        this.viewSetList = viewSetList;
    }

    /**
     * Lists are stored and returned by reference, so callers share the same list object with this
     * record.
     */
    private List<OptionList> optionList;

    private String premInfo;

    public List<OptionList> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<OptionList> optionList) {
        this.optionList = optionList;
    }




    /**
     * Despite the name, this is one string, not a List, so any item splitting is left to the
     * caller.
     */
    private String appointItemList;




    public Integer getProdId() {
        return prodId;
    }

    public void setProdId(Integer prodId) {
        this.prodId = prodId;
    }

    public String getCondCode() {
        return condCode;
    }

    public void setCondCode(String condCode) {
        this.condCode = condCode;
    }

    public String getCondValueType() {
        return condValueType;
    }

    public void setCondValueType(String condValueType) {
        this.condValueType = condValueType;
    }

    public String getCondValueText() {
        return condValueText;
    }

    public void setCondValueText(String condValueText) {
        this.condValueText = condValueText;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public String getIsNeeded() {
        return isNeeded;
    }

    public void setIsNeeded(String isNeeded) {
        this.isNeeded = isNeeded;
    }

    public String getUnvalidMsg() {
        return unvalidMsg;
    }

    public void setUnvalidMsg(String unvalidMsg) {
        this.unvalidMsg = unvalidMsg;
    }

    public String getIsEffectPrem() {
        return isEffectPrem;
    }

    public void setIsEffectPrem(String isEffectPrem) {
        this.isEffectPrem = isEffectPrem;
    }

    public String getCreTm() {
        return creTm;
    }

    public void setCreTm(String creTm) {
        this.creTm = creTm;
    }

    public String getCreUser() {
        return creUser;
    }

    public void setCreUser(String creUser) {
        this.creUser = creUser;
    }

    public String getMdfTm() {
        return mdfTm;
    }

    public void setMdfTm(String mdfTm) {
        this.mdfTm = mdfTm;
    }

    public String getMdfUser() {
        return mdfUser;
    }

    public void setMdfUser(String mdfUser) {
        this.mdfUser = mdfUser;
    }

    public String getCondName() {
        return condName;
    }

    public void setCondName(String condName) {
        this.condName = condName;
    }

    public List<ProjLiabList> getProjLiabList() {
        return ProjLiabList;
    }

    public void setProjLiabList(List<ProjLiabList> projLiabList) {
        ProjLiabList = projLiabList;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getPremInfo() {
        return premInfo;
    }

    public void setPremInfo(String premInfo) {
        this.premInfo = premInfo;
    }

    public String getAppointItemList() {
        return appointItemList;
    }

    public void setAppointItemList(String appointItemList) {
        this.appointItemList = appointItemList;
    }
}
