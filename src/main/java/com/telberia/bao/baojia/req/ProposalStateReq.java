/*
 * Request to the "ins/app/car/proposalState" action, carrying a ProposalState body together with
 * an AuthorityHead.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.ProposalState;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.ProposalSaveRsp;

public class ProposalStateReq extends BaseReq {
    private ProposalState body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public ProposalState getBody() {
        return body;
    }

    public void setBody(ProposalState body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        // Reuses ProposalSaveRsp, the reply type of ProposalSaveReq, instead of a state-specific
        // class, so the replies of both calls share one shape.
        return ProposalSaveRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/car/proposalState";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
