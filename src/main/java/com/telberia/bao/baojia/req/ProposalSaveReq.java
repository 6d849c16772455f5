/*
 * Request for the "ins/app/car/proposalSave" action: a ProposalSave body and an AuthorityHead go
 * out, and ProposalSaveRsp is given as the reply type.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.ProposalSave;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.ProposalSaveRsp;

/**
 * @class 报价
 */
public class ProposalSaveReq extends BaseReq {
    private ProposalSave body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public ProposalSave getBody() {
        return body;
    }

    public void setBody(ProposalSave body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        // ProposalStateReq returns this same reply class, so a change to ProposalSaveRsp affects
        // the replies of both requests.
        return ProposalSaveRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/car/proposalSave";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
