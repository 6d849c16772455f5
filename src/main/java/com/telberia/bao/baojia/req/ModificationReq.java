/*
 * Request object for the "ins/app/car/modification" action. Callers set an AuthorityHead and a
 * Modification body, and getRspClass names ModificationRsp as the reply type.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.Modification;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.ModificationRsp;

public class ModificationReq extends BaseReq {
    /**
     * Null until setBody runs, because getBody creates no default, so reading it before setBody
     * yields null.
     */
    private Modification body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public Modification getBody() {
        return body;
    }

    public void setBody(Modification body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return ModificationRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/car/modification";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
