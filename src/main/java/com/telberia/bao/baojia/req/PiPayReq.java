/*
 * Request to the "ins/app/gi/applyPayment" action: a PiPay body plus an AuthorityHead, with
 * PiPayRsp given as the reply type.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.PiPay;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.PiPayRsp;

public class PiPayReq extends BaseReq {
    /**
     * Held by reference as passed to setBody, so later changes to that PiPay object show through
     * getBody.
     */
    private PiPay body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public PiPay getBody() {
        return body;
    }

    public void setBody(PiPay body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return PiPayRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/gi/applyPayment";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
