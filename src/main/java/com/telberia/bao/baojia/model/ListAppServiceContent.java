/*
 * Pairs a string key with a QueryVehiclePage, both null until set; the accessors store and return
 * references unchanged.
 */
package com.telberia.bao.baojia.model;

public class ListAppServiceContent {
    private String key;
    private QueryVehiclePage page;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public QueryVehiclePage getPage() {
        return page;
    }

    public void setPage(QueryVehiclePage page) {
        this.page = page;
    }
}
