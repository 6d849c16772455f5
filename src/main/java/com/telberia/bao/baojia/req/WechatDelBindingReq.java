/*
 * WeChat unbinding request: only an AuthorityHead and no body, with BaseReq overrides naming
 * WechatDelBindingRes as the reply, the action path and a waiting hint.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.WechatDelBindingRes;

/**
 * 微信解绑
 */
public class WechatDelBindingReq extends BaseReq {

    /**
     * The head is the only data this request carries.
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
        return WechatDelBindingRes.class;
    }

    @Override
    public String getAction() {
        return "ins/app/cmm/wxDelBinding";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }

}
