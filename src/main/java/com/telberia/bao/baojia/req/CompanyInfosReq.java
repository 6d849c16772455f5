/*
 * Request for the companyInfos endpoint under the car path, sending a CompanyInfos body with an
 * AuthorityHead, paired with CompanyInfosRsp.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.CompanyInfos;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.CompanyInfosRsp;

/**
 *
 * 获取公司信息
 */


public class CompanyInfosReq extends BaseReq {
    private AuthorityHead head;
    /**
     * The CompanyInfos model type serves as the request body here, and is null until set.
     */
    private CompanyInfos body;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public CompanyInfos getBody() {
        return body;
    }

    public void setBody(CompanyInfos body) {
        this.body = body;
    }

    /**
     * Replaces the BaseRsp default with CompanyInfosRsp.
     */
    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return CompanyInfosRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/car/companyInfos";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
