/*
 * Response carrying one ProppsalStateBody as its body next to the head inherited from BaseRsp.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.ProppsalStateBody;

public class ProposalStateRsp extends BaseRsp {
    private ProppsalStateBody body;

    public ProppsalStateBody getBody() {
        return body;
    }

    public void setBody(ProppsalStateBody body) {
        this.body = body;
    }
}
