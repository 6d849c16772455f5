/*
 * Response carrying one ArtificialReturn as its body next to the head inherited from BaseRsp.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.ArtificialReturn;

public class ModificationRsp extends BaseRsp {
    private ArtificialReturn body;

    public ArtificialReturn getBody() {
        return body;
    }

    public void setBody(ArtificialReturn body) {
        this.body = body;
    }
}
