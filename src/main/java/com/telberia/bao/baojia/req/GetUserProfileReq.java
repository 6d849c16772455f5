/*
 * Request for the getUserProfile endpoint carrying an AuthorityHead head and a GetUserProfile
 * body, paired with GetUserProfileRsp.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.GetUserProfile;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.GetUserProfileRsp;

public class GetUserProfileReq extends BaseReq {
    private AuthorityHead head;
    /**
     * Null until setBody is called; getBody hands back the same object.
     */
    private GetUserProfile body;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public GetUserProfile getBody() {
        return body;
    }

    public void setBody(GetUserProfile body) {
        this.body = body;
    }

    /**
     * Overrides the BaseRsp default so the reply type is GetUserProfileRsp.
     */
    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return GetUserProfileRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/cmm/getUserProfile";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
