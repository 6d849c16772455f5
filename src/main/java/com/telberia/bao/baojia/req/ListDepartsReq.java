/*
 * Request object for the "ins/app/cmm/listDeparts" action, pairing an AuthorityHead with a
 * ListDeparts body and declaring ListDepartsRsp as the reply class.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.ListDeparts;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.ListDepartsRsp;

public class ListDepartsReq extends BaseReq {
    private ListDeparts body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public ListDeparts getBody() {
        return body;
    }

    public void setBody(ListDeparts body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return ListDepartsRsp.class;
    }

    @Override
    public String getAction() {
        // A relative path with no leading slash or host, the same form the sibling request classes
        // use.
        return "ins/app/cmm/listDeparts";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
