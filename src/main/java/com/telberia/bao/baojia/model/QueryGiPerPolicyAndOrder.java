package com.telberia.bao.baojia.model;

import java.util.List;

/**
 * One page of personal policies and orders.
 */
public class QueryGiPerPolicyAndOrder {
    private List<GiResultData> resultData;

    public List<GiResultData> getResultData() {
        return resultData;
    }
}
