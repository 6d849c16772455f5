/*
 * Bean for one liability row of a plan. It holds numeric product, project and plan ids, string
 * liability codes, sum-insured values and a premium range. It also holds creation and modification
 * stamps, names and a flag. The accessors read and write fields directly and enforce nothing, so
 * premMin may exceed premMax and the ids may be null.
 */
package com.telberia.bao.baojia.model;

// 方案保障要求
public class ProjLiabList {
    /**
     * The three ids are boxed Integer while liabId is a String, so code that matches them against
     * each other must convert explicitly.
     */
    private Integer prodId;
    private Integer projectId;
    private Integer planId;
    private String liabId;
    private String liabBusiCode;
    private String liabSysCode;
    /**
     * sumInsArr is a single String, not an array or list, and no splitting or parsing happens in
     * this class.
     */
    private String sumIns;
    private String sumInsArr;
    /**
     * premMin and premMax are independent boxed Doubles; unboxing either one while it is null
     * throws NullPointerException.
     */
    private Double premMin;
    private Double premMax;
    /**
     * Creation and modification times are plain strings with no enforced format, and each is
     * paired with a user string.
     */
    private String creTm;
    private String creUser;
    private String mdfTm;
    private String mdfUser;
    private String planName;
    private String liabName;
    /**
     * mrFlag is kept as a String, so its values are compared as text.
     */
    private String mrFlag;

    public Integer getProdId() {
        return prodId;
    }

    public void setProdId(Integer prodId) {
        this.prodId = prodId;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public Integer getPlanId() {
        return planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public String getLiabId() {
        return liabId;
    }

    public void setLiabId(String liabId) {
        this.liabId = liabId;
    }

    public String getLiabBusiCode() {
        return liabBusiCode;
    }

    public void setLiabBusiCode(String liabBusiCode) {
        this.liabBusiCode = liabBusiCode;
    }

    public String getLiabSysCode() {
        return liabSysCode;
    }

    public void setLiabSysCode(String liabSysCode) {
        this.liabSysCode = liabSysCode;
    }

    public String getSumIns() {
        return sumIns;
    }

    public void setSumIns(String sumIns) {
        this.sumIns = sumIns;
    }

    public String getSumInsArr() {
        return sumInsArr;
    }

    public void setSumInsArr(String sumInsArr) {
        this.sumInsArr = sumInsArr;
    }

    public Double getPremMin() {
        return premMin;
    }

    public void setPremMin(Double premMin) {
        this.premMin = premMin;
    }

    public Double getPremMax() {
        return premMax;
    }

    public void setPremMax(Double premMax) {
        this.premMax = premMax;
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

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getLiabName() {
        return liabName;
    }

    public void setLiabName(String liabName) {
        this.liabName = liabName;
    }

    public String getMrFlag() {
        return mrFlag;
    }

    public void setMrFlag(String mrFlag) {
        this.mrFlag = mrFlag;
    }
}
