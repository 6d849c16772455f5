/*
 * Pairs a message business type string with an unread count. The count is a boxed Integer, so it
 * is null until set, and unboxing it before then throws a NullPointerException.
 */
package com.telberia.bao.baojia.model;

@SuppressWarnings("ALL")
public class QueryTotalByAppMsg {
    private String msgBusType;
    private Integer noReadNum;

    public String getMsgBusType() {
        return msgBusType;
    }

    public void setMsgBusType(String msgBusType) {
        this.msgBusType = msgBusType;
    }

    public Integer getNoReadNum() {
        return noReadNum;
    }

    public void setNoReadNum(Integer noReadNum) {
        this.noReadNum = noReadNum;
    }
}
