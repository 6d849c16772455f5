/*
 * Request for the errorLog endpoint under the client path, carrying an AuthorityHead head and an
 * ExceptionLog body, answered with the plain BaseRsp.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.ExceptionLog;
import com.telberia.bao.baojia.rsp.BaseRsp;

public class ExceptionLogReq extends BaseReq {
    private AuthorityHead head;
    private ExceptionLog body;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public ExceptionLog getBody() {
        return body;
    }

    public void setBody(ExceptionLog body) {
        this.body = body;
    }

    /**
     * Only the base response type is paired with this call.
     */
    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return BaseRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/client/errorLog";
    }

    /**
     * Still returns a waiting hint, the same text most other requests here use.
     */
    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
