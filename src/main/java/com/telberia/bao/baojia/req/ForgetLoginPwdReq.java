/*
 * Request for the forgetLoginPwd endpoint carrying an AuthorityHead head and a ForgetLoginPwd
 * body, answered with the plain BaseRsp.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.ForgetLoginPwd;
import com.telberia.bao.baojia.rsp.BaseRsp;

public class ForgetLoginPwdReq extends BaseReq {
    private AuthorityHead head;
    /**
     * Null until setBody is called, then stored as given.
     */
    private ForgetLoginPwd body;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public ForgetLoginPwd getBody() {
        return body;
    }

    public void setBody(ForgetLoginPwd body) {
        this.body = body;
    }

    /**
     * Same BaseRsp as the inherited default.
     */
    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return BaseRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/cmm/forgetLoginPwd";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
