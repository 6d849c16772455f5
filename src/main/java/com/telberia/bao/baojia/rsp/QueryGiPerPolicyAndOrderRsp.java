/*
 * Response carrying one QueryGiPerPolicyAndOrder as its body; the getter returns null until a body
 * is set.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.QueryGiPerPolicyAndOrder;

public class QueryGiPerPolicyAndOrderRsp extends BaseRsp{
    private QueryGiPerPolicyAndOrder body;

    public QueryGiPerPolicyAndOrder getBody() {
        return body;
    }

    public void setBody(QueryGiPerPolicyAndOrder body) {
        this.body = body;
    }
}
