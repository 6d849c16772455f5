/*
 * Request to the "ins/app/oss/postPolicy" action. Callers set a PostPolicy body and an
 * AuthorityHead, and PostPolicyRsp is declared as the reply type.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.PostPolicy;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.PostPolicyRsp;

public class PostPolicyReq extends BaseReq {
    private PostPolicy body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public PostPolicy getBody() {
        return body;
    }

    public void setBody(PostPolicy body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return PostPolicyRsp.class;
    }

    @Override
    public String getAction() {
        // Unlike the car and gi requests, this path sits under the oss segment of the ins/app
        // tree.
        return "ins/app/oss/postPolicy";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
