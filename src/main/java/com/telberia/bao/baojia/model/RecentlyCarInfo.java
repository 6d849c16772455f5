/*
 * Pairs a PagingInfo with a SalesmanInfo, both held by reference and null until set, with no other
 * state.
 */
package com.telberia.bao.baojia.model;

@SuppressWarnings("ALL")
public class RecentlyCarInfo {
    private PagingInfo paging;

    public PagingInfo getPaging() {
        return paging;
    }

    public void setPaging(PagingInfo paging) {
        this.paging = paging;
    }

    public SalesmanInfo getSalesman_info() {
        return salesman_info;
    }

    public void setSalesman_info(SalesmanInfo salesman_info) {
        this.salesman_info = salesman_info;
    }

    private SalesmanInfo salesman_info;
}
