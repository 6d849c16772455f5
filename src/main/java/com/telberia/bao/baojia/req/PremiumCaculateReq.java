/*
 * Request for the "ins/app/car/premiumCaculate" action. It wraps a PremiumCaculate body with an
 * AuthorityHead and names PremiumCaculateRsp as the reply class.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.PremiumCaculate;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.PremiumCaculateRsp;

public class PremiumCaculateReq extends BaseReq {
    /**
     * Both fields start null and are returned exactly as set, with no checks added here, so an
     * empty body is passed on unchanged.
     */
    private PremiumCaculate body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public PremiumCaculate getBody() {
        return body;
    }

    public void setBody(PremiumCaculate body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return PremiumCaculateRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/car/premiumCaculate";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
