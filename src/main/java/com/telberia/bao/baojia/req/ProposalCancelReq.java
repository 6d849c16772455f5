/*
 * Request to the "ins/app/car/proposalCancel" action, carrying a Proposal body and an
 * AuthorityHead and declaring ProposalCancelRsp as the reply class.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.Proposal;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.ProposalCancelRsp;

public class ProposalCancelReq extends BaseReq {
    /**
     * The body reuses the general Proposal model rather than a cancel-specific type, and its
     * getter returns null until setBody is called.
     */
    private Proposal body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public Proposal getBody() {
        return body;
    }

    public void setBody(Proposal body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return ProposalCancelRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/car/proposalCancel";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
