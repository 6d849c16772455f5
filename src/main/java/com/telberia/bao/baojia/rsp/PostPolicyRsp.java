/*
 * Response carrying one PostPolicyInfo as its body next to the inherited head.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.PostPolicyInfo;

public class PostPolicyRsp extends BaseRsp{
    private PostPolicyInfo body;

    public PostPolicyInfo getBody() {
        return body;
    }

    public void setBody(PostPolicyInfo body) {
        this.body = body;
    }
}
