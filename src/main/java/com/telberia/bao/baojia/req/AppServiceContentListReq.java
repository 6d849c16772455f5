/*
 * Request for the appServiceContentList endpoint that carries only an AuthorityHead and no body,
 * paired with AppServiceContentListRsp and a waiting hint.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.rsp.AppServiceContentListRsp;
import com.telberia.bao.baojia.rsp.BaseRsp;

public class AppServiceContentListReq extends BaseReq {
    /**
     * Starts null and is returned as set; nothing in this class fills it in.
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
        return AppServiceContentListRsp.class;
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
