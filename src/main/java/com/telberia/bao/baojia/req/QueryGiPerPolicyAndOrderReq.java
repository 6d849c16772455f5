/*
 * Request for the "ins/app/gi/listPageOrders" action, carrying a QueryVehicle body and an
 * AuthorityHead and declaring QueryGiPerPolicyAndOrderRsp as the reply type.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.QueryVehicle;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.QueryGiPerPolicyAndOrderRsp;

public class QueryGiPerPolicyAndOrderReq extends BaseReq {
    private QueryVehicle body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public QueryVehicle getBody() {
        return body;
    }

    public void setBody(QueryVehicle body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return QueryGiPerPolicyAndOrderRsp.class;
    }

    @Override
    public String getAction() {
        // The action path differs from the class name: this request goes to listPageOrders, with
        // its query carried in a QueryVehicle body.
        return "ins/app/gi/listPageOrders";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
