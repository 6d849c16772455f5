/*
 * Request for the "ins/app/client/platformAptitude" action that carries no body, only an
 * AuthorityHead, and maps the reply to PlatformAptitudeRsp.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.PlatformAptitudeRsp;

public class PlatformAptitudeReq extends BaseReq {
    /**
     * Defaults to null, and setHead is the only way this request receives any data.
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
        return PlatformAptitudeRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/client/platformAptitude";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
