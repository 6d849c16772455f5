/*
 * Write-only request row: each of its six string fields has a setter and no getter, so callers
 * fill it field by field and the shown code never reads the values back.
 */
package com.telberia.bao.baojia.model;

/**
 * One customer to import (BatchInsertContactsInfoListReq).
 */
public class InsertContactsInfo {
    private String userId;
    private String userName;//姓名
    private String cellphone;//手机号
    private String certType;//证件类型
    private String certNo;//证件号
    /**
     * Kept as a string, so the date format is whatever the caller passes; nothing here checks it.
     */
    private String bornDate;//出生日期

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setBornDate(String bornDate) {
        this.bornDate = bornDate;
    }
}
