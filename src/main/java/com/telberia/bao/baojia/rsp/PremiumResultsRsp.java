/*
 * Response carrying one BatchOffer as its body next to the inherited head.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.BatchOffer;

public class PremiumResultsRsp extends BaseRsp {
    private BatchOffer body;

    public BatchOffer getBody() {
        return body;
    }

    public void setBody(BatchOffer body) {
        this.body = body;
    }
}
