/*
 * Request for the "ins/app/gi/listProds" action that carries an AuthorityHead and a ListProds
 * body, with ListProdsRsp given as the reply class.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.ListProds;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.ListProdsRsp;

public class ListProdsReq extends BaseReq {
    private ListProds body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public ListProds getBody() {
        return body;
    }

    public void setBody(ListProds body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return ListProdsRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/gi/listProds";
    }

    @Override
    public String getHint() {
        // The wording differs from the sibling requests' wait text by leaving out the leading 正在,
        // so the two hints read differently to the user.
        return "请求中，请稍候…";
    }
}
