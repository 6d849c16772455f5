/*
 * WeChat binding request: an AuthorityHead plus a nested body holding two WeChat identifiers, with
 * BaseReq overrides naming WechatBindingRes as the reply, the action path and a waiting hint.
 * Callers set unionId and openId on a WechatBindingReqBody and attach it with setBody.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.WechatBindingRes;

/**
 * 	用户微信绑定
 *
 */
public class WechatBindingReq extends BaseReq {

    private AuthorityHead head;
    private WechatBindingReqBody body;


    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public WechatBindingReqBody getBody() {
        return body;
    }

    public void setBody(WechatBindingReqBody body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return WechatBindingRes.class;
    }

    @Override
    public String getAction() {
        return "ins/app/cmm/wxBinding";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }

    /**
     * Body of the binding request; both identifiers are plain strings stored by the setters
     * without checks, so null or empty values are kept exactly as set.
     */
    public static class WechatBindingReqBody {
        private String unionId;
        private String openId;

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }
    }
}
