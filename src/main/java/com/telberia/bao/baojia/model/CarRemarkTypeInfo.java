package com.telberia.bao.baojia.model;

/**
 * The remark chosen for a manual quote: its label, its code (06 = 无) and the text the user wrote.
 * Passed between the quote screens as JSON.
 */
public class CarRemarkTypeInfo {
    private String type;//备注类型
    private String code;//类型代码
    private String remarkContext;//备注内容

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRemarkContext() {
        return remarkContext;
    }

    public void setRemarkContext(String remarkContext) {
        this.remarkContext = remarkContext;
    }
}
