/*
 * Holds a list of ListProdsInfo results and a total count.
 */
package com.telberia.bao.baojia.model;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class ResultDataInfo {
    private List<ListProdsInfo> resultData;
    private Integer totalNum;

    /**
     * Creates an empty ArrayList on first read when the list is null, so callers can add to the
     * returned list without a null check; setting null and reading again yields a new empty list.
     */
    public List<ListProdsInfo> getResultData() {
        if (resultData == null) {
            resultData = new ArrayList<ListProdsInfo>();
        }
        return resultData;
    }

    public void setResultData(List<ListProdsInfo> resultData) {
        this.resultData = resultData;
    }

    public Integer getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }
}
