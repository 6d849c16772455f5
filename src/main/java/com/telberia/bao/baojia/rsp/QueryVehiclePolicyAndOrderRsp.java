package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.ResultData;

import java.util.List;

/**
 * One page of car policies and orders; also the reply of the renewal-notice list.
 */
public class QueryVehiclePolicyAndOrderRsp extends BaseRsp {
    private List<ResultData> body;

    public List<ResultData> getBody() {
        return body;
    }

    public void setBody(List<ResultData> body) {
        this.body = body;
    }
}
