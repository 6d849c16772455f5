/*
 * Request for the batchInsertContactsInfoList endpoint whose body is a list of InsertContactsInfo
 * entries rather than a single object, sent with an AuthorityHead.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.InsertContactsInfo;
import com.telberia.bao.baojia.rsp.BaseRsp;

import java.util.List;

public class BatchInsertContactsInfoListReq extends BaseReq {
    private AuthorityHead head;
    /**
     * The list is stored as passed, not copied, and is null until setBody is called.
     */
    private List<InsertContactsInfo> body;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public List<InsertContactsInfo> getBody() {
        return body;
    }

    public void setBody(List<InsertContactsInfo> body) {
        this.body = body;
    }

    /**
     * Returns the same BaseRsp as the inherited default.
     */
    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return BaseRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/pub/batchInsertContactsInfoList";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
