/*
 * Login call to the "ins/app/cmm/loginPlusPro" action: a LoginInfo body and an AuthorityHead are
 * set on it, and the reply is mapped to LoginRsp.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.LoginInfo;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.LoginRsp;

/**
 * @class 登陆
 */
public class LoginReq extends BaseReq {
    private LoginInfo body;
    private AuthorityHead head;

    public LoginInfo getBody() {
        return body;
    }

    public void setBody(LoginInfo body) {
        this.body = body;
    }

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return LoginRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/cmm/loginPlusPro";
    }

    @Override
    public String getHint() {
        // Unlike the generic wait text of the other requests, this hint tells the user a login is
        // in progress.
        return "正在登陆中，请稍候…";
    }
}
