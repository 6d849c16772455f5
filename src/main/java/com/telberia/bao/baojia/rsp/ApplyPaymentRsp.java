/*
 * Response carrying one ApplyPayment as its body next to the head inherited from BaseRsp.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.ApplyPayment;

public class ApplyPaymentRsp extends BaseRsp {

    private ApplyPayment body;

    public ApplyPayment getBody() {
        return body;
    }

    public void setBody(ApplyPayment body) {
        this.body = body;
    }
}
