/*
 * Request to the "ins/app/car/premiumRecords" action, carrying a PremiumRecords body and an
 * AuthorityHead and declaring PremiumRecordsRsp as the reply type.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.PremiumRecords;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.PremiumRecordsRsp;

public class PremiumRecordsReq extends BaseReq {
    /**
     * Set through setBody, and getBody returns that same object, so edits made after setting still
     * reach the request.
     */
    private PremiumRecords body;
    private AuthorityHead head;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public PremiumRecords getBody() {
        return body;
    }

    public void setBody(PremiumRecords body) {
        this.body = body;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return PremiumRecordsRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/car/premiumRecords";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
