/*
 * Body-less request for the "ins/app/setting/loadSurvey" action: only an AuthorityHead is carried,
 * and the reply is mapped to LossassessFlagRes.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.LossassessFlagRes;

public class LossassessFlagReq extends BaseReq {
    /**
     * The sole field, since there is no body; callers set only this head.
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
        return LossassessFlagRes.class;
    }

    @Override
    public String getAction() {
        return "ins/app/setting/loadSurvey";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
