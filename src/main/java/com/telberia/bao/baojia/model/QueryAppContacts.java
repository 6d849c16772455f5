package com.telberia.bao.baojia.model;

/**
 * Body of QueryAppContactsInfoListReq: whose imported customers to list.
 */
public class QueryAppContacts {
    private String saleId;//业务员id

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }
}
