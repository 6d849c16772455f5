/*
 * Response carrying one ProposalCancel as its body next to the head inherited from BaseRsp.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.ProposalCancel;

/*
* 取消报价接口
* */
public class ProposalCancelRsp extends BaseRsp {
    private ProposalCancel body;

    public ProposalCancel getBody() {
        return body;
    }

    public void setBody(ProposalCancel body) {
        this.body = body;
    }
}
