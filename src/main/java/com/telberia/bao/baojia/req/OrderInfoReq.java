/*
 * Request for the "ins/app/car/orderInfo" action that carries an OrderInfo body and an
 * AuthorityHead and declares OrderInfoRsp as the reply class.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.OrderInfo;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.OrderInfoRsp;

public class OrderInfoReq extends BaseReq {
    /**
     * Body and head both start null, and each getter returns the last value set or null.
     */
    private OrderInfo body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public OrderInfo getBody() {
        return body;
    }

    public void setBody(OrderInfo body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return OrderInfoRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/car/orderInfo";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
