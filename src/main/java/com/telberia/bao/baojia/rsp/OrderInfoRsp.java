/*
 * Response carrying one InsureOrderInfo as its body next to the head inherited from BaseRsp.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.InsureOrderInfo;

public class OrderInfoRsp extends BaseRsp{

    private InsureOrderInfo body;

    public InsureOrderInfo getBody() {
        return body;
    }

    public void setBody(InsureOrderInfo body) {
        this.body = body;
    }

}
