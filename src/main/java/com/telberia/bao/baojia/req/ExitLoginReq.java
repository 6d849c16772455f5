/*
 * Request for the logout endpoint that carries only an AuthorityHead, has no body, and pairs the
 * call with the plain BaseRsp.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.rsp.BaseRsp;

public class ExitLoginReq extends BaseReq {
    /**
     * Null until setHead is called.
     */
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return BaseRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/cmm/logout";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
