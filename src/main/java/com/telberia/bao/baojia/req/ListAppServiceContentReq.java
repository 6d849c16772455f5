/*
 * Describes one call to the "ins/app/client/appServiceContentList" action. An AuthorityHead and a
 * ListAppServiceContent body are set on it, and the overrides name ListAppServiceContentRsp as the
 * reply type and supply a wait message.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.ListAppServiceContent;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.ListAppServiceContentRsp;

public class ListAppServiceContentReq extends BaseReq {
    /**
     * Stays null until setBody is called, and getBody returns whatever was last set with no
     * default created.
     */
    private ListAppServiceContent body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public ListAppServiceContent getBody() {
        return body;
    }

    public void setBody(ListAppServiceContent body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return ListAppServiceContentRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/client/appServiceContentList";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
