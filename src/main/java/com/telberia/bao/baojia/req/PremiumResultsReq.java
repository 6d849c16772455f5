/*
 * Request for the "ins/app/car/premiumResults" action: a singular PremiumResult body plus an
 * AuthorityHead, with PremiumResultsRsp as the reply type.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.PremiumResult;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.PremiumResultsRsp;

/**
 * @class 结果
 */
public class PremiumResultsReq extends BaseReq {
    /**
     * Typed as the singular PremiumResult model even though the action and reply class are plural,
     * so callers pass a PremiumResult to setBody.
     */
    private PremiumResult body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public PremiumResult getBody() {
        return body;
    }

    public void setBody(PremiumResult body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return PremiumResultsRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/car/premiumResults";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
