package com.telberia.bao.baojia.model;

/**
 * One vehicle use nature to pick: its name and its code (J001 家庭自用汽车, K001 企业非营业客车, ...).
 */
public class CarNatureInfo {
    private String nature;//使用性质
    private String code;//性质代码

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
