/*
 * Request to the "ins/app/gi/changerGiOrderStatus" action, carrying a ModiOrder body together with
 * an AuthorityHead.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.ModiOrder;
import com.telberia.bao.baojia.rsp.BaseRsp;

/**
 * @class 商保订单状态
 */
public class ModiOrderReq extends BaseReq {
    private ModiOrder body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public ModiOrder getBody() {
        return body;
    }

    public void setBody(ModiOrder body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        // Maps the reply to BaseRsp itself rather than a subclass, so only the members BaseRsp
        // declares are available from this call's reply.
        return BaseRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/gi/changerGiOrderStatus";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
