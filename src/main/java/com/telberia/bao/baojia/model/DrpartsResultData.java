/*
 * Read-only holder for one department row: five string fields, each exposed through a getter and
 * none through a setter, so nothing in this class changes them once the object is filled.
 */
package com.telberia.bao.baojia.model;

/**
 * One department (organisation) in the department list.
 */
public class DrpartsResultData {
    private String departName;//部门名称
    private String contactName;//联系人
    private String contactPhone;//联系电话
    private String countyName;//所在区县
    private String photoUrl;//门店照片

    public String getDepartName() {
        return departName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
