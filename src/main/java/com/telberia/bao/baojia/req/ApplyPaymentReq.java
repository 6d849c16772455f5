/*
 * Request for the applyPayment endpoint under the car path, carrying an AuthorityHead head and an
 * ArtificialReturn body, paired with ApplyPaymentRsp.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.ArtificialReturn;
import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.rsp.ApplyPaymentRsp;
import com.telberia.bao.baojia.rsp.BaseRsp;

public class ApplyPaymentReq extends BaseReq  {
    private AuthorityHead head;
    /**
     * Holds whatever ArtificialReturn the caller sets, and stays null otherwise.
     */
    private ArtificialReturn body;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public ArtificialReturn getBody() {
        return body;
    }

    public void setBody(ArtificialReturn body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return ApplyPaymentRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/car/applyPayment";
    }

    /**
     * Uses the same waiting text as most requests in this package.
     */
    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
