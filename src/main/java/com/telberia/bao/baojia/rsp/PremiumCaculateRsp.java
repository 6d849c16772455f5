/*
 * Response carrying one Premium as its body next to the inherited head.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.Premium;

public class PremiumCaculateRsp extends BaseRsp {
    private Premium body;

    public Premium getBody() {
        return body;
    }

    public void setBody(Premium body) {
        this.body = body;
    }
}
