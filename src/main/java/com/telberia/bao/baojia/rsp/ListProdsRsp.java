/*
 * Response carrying one ResultDataInfo as its body next to the head inherited from BaseRsp.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.ResultDataInfo;

public class ListProdsRsp extends BaseRsp{
    private ResultDataInfo body;

    public ResultDataInfo getBody() {
        return body;
    }

    public void setBody(ResultDataInfo body) {
        this.body = body;
    }
}
