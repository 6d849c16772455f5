/*
 * Request for the carInfos endpoint that sends an InsuranceCarInfo body with an AuthorityHead and
 * pairs the call with CarInfosRsp.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.InsuranceCarInfo;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.CarInfosRsp;

/**
 *
 * 获取车型信息 请求信息
 */


public class CarInfosReq extends BaseReq {
    private AuthorityHead head;
    /**
     * Null until setBody is called; getBody returns the stored object itself.
     */
    private InsuranceCarInfo body;

    public AuthorityHead getHead() {
        return head;
    }

    public void setHead(AuthorityHead head) {
        this.head = head;
    }

    public InsuranceCarInfo getBody() {
        return body;
    }

    public void setBody(InsuranceCarInfo body) {
        this.body = body;
    }

    /**
     * Overrides the BaseRsp default so the reply type is CarInfosRsp.
     */
    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return CarInfosRsp.class;
    }

    @Override
    public String getAction() {
        return "ins/app/car/carInfos";
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
