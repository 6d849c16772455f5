/*
 * Request for the appImageList endpoint carrying an AuthorityHead head and a HomeBanner body,
 * paired with HomeBannleRsp.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.HomeBanner;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.HomeBannleRsp;

public class HomeBannleReq extends BaseReq {

    private AuthorityHead head;
    /**
     * Null until setBody is called, then stored as given.
     */
    private HomeBanner body;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public HomeBanner getBody() {
        return body;
    }

    public void setBody(HomeBanner body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return HomeBannleRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/client/appImageList";
    }

    /**
     * Uses the shorter waiting text, the same one ConfigVersionReq returns.
     */
    @Override
    public String getHint() {
        return "请求中，请稍候…";
    }
}
