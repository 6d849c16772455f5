/*
 * Pairs a depart name with a QueryVehiclePage, the same page type ListAppServiceContent uses; both
 * fields start null and the accessors copy nothing.
 */
package com.telberia.bao.baojia.model;

public class ListDeparts {
    private String departName;
    private QueryVehiclePage page;

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public QueryVehiclePage getPage() {
        return page;
    }

    public void setPage(QueryVehiclePage page) {
        this.page = page;
    }
}
