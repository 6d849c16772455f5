/*
 * Request for the "tuns-user/cmmAgreement/getUserAndPrivateAgreement" action, whose body is the
 * nested PrivacyPolicyReqBody holding a single key string; the reply maps to PrivacyPolicyRsp.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.PrivacyPolicyRsp;

public class PrivacyPolicyReq extends BaseReq {
    private PrivacyPolicyReqBody body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    /**
     * Creates the body on first read, so it never returns null. For example, after setBody(null)
     * the next getBody call builds a fresh body whose key is null.
     */
    public PrivacyPolicyReqBody getBody() {
        if (body == null) {
            body = new PrivacyPolicyReqBody();
        }
        return body;
    }

    public void setBody(PrivacyPolicyReqBody body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return PrivacyPolicyRsp.class;
    }

    @Override
    public String getAction() {
        // Unlike the ins/app paths of the other requests, this one sits under tuns-user.
        return "tuns-user/cmmAgreement/getUserAndPrivateAgreement";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }

    public static class PrivacyPolicyReqBody {
        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
