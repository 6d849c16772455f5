package com.telberia.bao.baojia.model;

/**
 * One customer already imported by the salesman.
 */
public class QueryAppContactsInfo {
    private String userName;//姓名
    private String cellphone;//手机号

    public String getUserName() {
        return userName;
    }

    public String getCellphone() {
        return cellphone;
    }
}
