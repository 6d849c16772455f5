package com.telberia.bao.baojia.model;

/**
 * 分页 of the quote record and recent car lists: the page asked for (from 0) and the rows per
 * page. Callers only set pages and divide by rows, so rows starts at 10 like
 * QueryVehiclePage.displayNum.
 */
public class PagingInfo {
    private int pages;//页码
    private int rows = 10;//每页条数

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getRows() {
        return rows;
    }
}
