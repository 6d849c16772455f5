/*
 * Wraps one QueryVehiclePage reference and stores and returns it as is, without copying.
 */
package com.telberia.bao.baojia.model;

public class AppVersionInfo {
    private QueryVehiclePage page;

    public QueryVehiclePage getPage() {
        return page;
    }

    public void setPage(QueryVehiclePage page) {
        this.page = page;
    }
}
