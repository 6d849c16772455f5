/*
 * Request for the getSmsVerifyCode endpoint carrying an AuthorityHead head and a SmsVerifyCode
 * body, answered with the plain BaseRsp.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.SmsVerifyCode;
import com.telberia.bao.baojia.rsp.BaseRsp;

public class GetSmsVerifyCodeReq extends BaseReq {
    private AuthorityHead head;
    /**
     * Null until setBody is called, then stored as given.
     */
    private SmsVerifyCode body;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public SmsVerifyCode getBody() {
        return body;
    }

    public void setBody(SmsVerifyCode body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return BaseRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/cmm/getSmsVerifyCode";
    }

    /**
     * Returns a sending message instead of the waiting text most requests here use.
     */
    @Override
    public String getHint() {
        return "发送中，请稍候…";
    }
}
