/*
 * Request for the systemValueList endpoint carrying an AuthorityHead head and a ConfigVersion
 * body, paired with ConfigVersionRsp.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.ConfigVersion;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.ConfigVersionRsp;

public class ConfigVersionReq extends BaseReq {
    private AuthorityHead head;
    private ConfigVersion body;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public ConfigVersion getBody() {
        return body;
    }

    public void setBody(ConfigVersion body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return ConfigVersionRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/client/systemValueList";
    }

    /**
     * Its hint is the shorter waiting text, also returned by HomeBannleReq, rather than the text
     * most requests here return.
     */
    @Override
    public String getHint() {
        return "请求中，请稍候…";
    }
}
