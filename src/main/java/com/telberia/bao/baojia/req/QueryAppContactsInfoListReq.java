/*
 * Request for the "ins/app/pub/queryAppContactsInfoList" action. It carries a QueryAppContacts
 * body and an AuthorityHead and names QueryAppContactsInfoListRsp as the reply class.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.QueryAppContacts;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.QueryAppContactsInfoListRsp;

public class QueryAppContactsInfoListReq extends BaseReq {
    /**
     * The body type is QueryAppContacts, not one named after the request, and getBody returns null
     * until it is set.
     */
    private QueryAppContacts body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public QueryAppContacts getBody() {
        return body;
    }

    public void setBody(QueryAppContacts body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return QueryAppContactsInfoListRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/pub/queryAppContactsInfoList";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
