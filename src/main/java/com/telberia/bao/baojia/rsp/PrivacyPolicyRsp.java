/*
 * Response whose body is a list of PrivacyPolicy entries, stored and returned as given and null
 * until set.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.PrivacyPolicy;

import java.util.List;

public class PrivacyPolicyRsp extends BaseRsp{
    private List<PrivacyPolicy> body;

    public List<PrivacyPolicy> getBody() {
        return body;
    }

    public void setBody(List<PrivacyPolicy> body) {
        this.body = body;
    }
}
