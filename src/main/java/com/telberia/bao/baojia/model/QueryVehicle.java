/*
 * Collects the filters for a search: a salesman, a QueryVehiclePage for paging, a time type with
 * begin and end time strings, an amount type with begin and end amounts, a creating user, a search
 * key and an order status. Every field starts null and is stored as given, and nothing checks that
 * a begin value lies before its end value.
 */
package com.telberia.bao.baojia.model;

@SuppressWarnings("ALL")
public class QueryVehicle {

    private String salesman;

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public QueryVehiclePage getPage() {
        return page;
    }

    public void setPage(QueryVehiclePage page) {
        this.page = page;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public Integer getBeginAmount() {
        return beginAmount;
    }

    public void setBeginAmount(Integer beginAmount) {
        this.beginAmount = beginAmount;
    }

    public Integer getEndAmount() {
        return endAmount;
    }

    public void setEndAmount(Integer endAmount) {
        this.endAmount = endAmount;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreUser() {
        return creUser;
    }

    public void setCreUser(String creUser) {
        this.creUser = creUser;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * The page object is held by reference; while it is null there is no page size or number, and
     * a freshly built QueryVehiclePage brings its default display count of 10.
     */
    private QueryVehiclePage page;
    private String timeType;
    private String amountType;
    /**
     * Amount bounds are boxed Integers, so an unset bound stays null rather than 0.
     */
    private Integer beginAmount;
    private Integer endAmount;
    private String beginTime;
    private String endTime;
    private String creUser;
    private String searchKey;
    private String orderStatus;
}
