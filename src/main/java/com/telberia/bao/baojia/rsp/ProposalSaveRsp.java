/*
 * Response carrying one ProppsalSaveBody as its body next to the head inherited from BaseRsp.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.ProppsalSaveBody;

public class ProposalSaveRsp extends BaseRsp {
    private ProppsalSaveBody body;

    public ProppsalSaveBody getBody() {
        return body;
    }

    public void setBody(ProppsalSaveBody body) {
        this.body = body;
    }
}
