/*
 * Request for the createApply endpoint carrying an AuthorityHead head and a CreateApply body,
 * answered with the plain BaseRsp.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.CreateApply;
import com.telberia.bao.baojia.rsp.BaseRsp;

public class CreateApplyReq extends BaseReq {
    private AuthorityHead head;
    private CreateApply body;

    public AuthorityHead getHead() {
        return head;
    }

    /**
     * The parameter is named authorityHead but is stored in head, the field that getHead returns.
     */
    public void setHead(AuthorityHead authorityHead) {
        this.head = authorityHead;
    }

    public CreateApply getBody() {
        return body;
    }

    public void setBody(CreateApply body) {
        this.body = body;
    }

    /**
     * Spells out the same BaseRsp that the base class already returns.
     */
    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return BaseRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/cmm/createApply";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
