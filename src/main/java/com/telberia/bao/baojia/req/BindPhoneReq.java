/*
 * Request for the bindPhone endpoint carrying an AuthorityHead head and a Validate body, answered
 * with the plain BaseRsp.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.Validate;
import com.telberia.bao.baojia.rsp.BaseRsp;

public class BindPhoneReq extends BaseReq {
    private AuthorityHead head;
    private Validate body;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public Validate getBody() {
        return body;
    }

    public void setBody(Validate body) {
        this.body = body;
    }

    public Class<? extends BaseRsp> getRspClass() {
        return BaseRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/cmm/bindPhone";
    }

    public String getHint() {
        return "正在请求中，请稍候…";
    }

}
