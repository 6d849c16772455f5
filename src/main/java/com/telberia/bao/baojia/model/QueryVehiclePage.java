/*
 * Paging parameters: how many rows to show and which page to fetch.
 */
package com.telberia.bao.baojia.model;

@SuppressWarnings("ALL")
public class QueryVehiclePage {

    public Integer getDisplayNum() {
        return displayNum;
    }

    public void setDisplayNum(Integer displayNum) {
        this.displayNum = displayNum;
    }

    public Integer getCurPageNum() {
        return curPageNum;
    }

    public void setCurPageNum(Integer curPageNum) {
        this.curPageNum = curPageNum;
    }

    /**
     * displayNum starts at 10 while curPageNum starts null, so a page number must be set
     * explicitly.
     */
    private Integer displayNum=10;
    private Integer curPageNum;

}
