package com.telberia.bao.baojia.model;

/**
 * Body of ListProdsReq: the product name to search for and the page.
 */
public class ListProds {
    private String prodName;//产品名称
    private QueryVehiclePage page;//分页

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public QueryVehiclePage getPage() {
        return page;
    }

    public void setPage(QueryVehiclePage page) {
        this.page = page;
    }
}
