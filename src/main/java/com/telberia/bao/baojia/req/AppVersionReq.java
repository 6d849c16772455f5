/*
 * Request for the appVersion endpoint carrying an AuthorityHead head and an AppVersionInfo body,
 * paired with AppVersionRsp. Both fields start null and change only through their setters.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AppVersionInfo;
import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.rsp.AppVersionRsp;
import com.telberia.bao.baojia.rsp.BaseRsp;

public class AppVersionReq extends BaseReq {
    private AppVersionInfo body;
    private AuthorityHead head;

    public AppVersionInfo getBody() {
        return body;
    }

    public void setBody(AppVersionInfo body) {
        this.body = body;
    }

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    /**
     * Overrides the BaseRsp default so the reply is matched to AppVersionRsp.
     */
    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return AppVersionRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/client/appVersion";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
