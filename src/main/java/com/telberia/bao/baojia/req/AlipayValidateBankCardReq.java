/*
 * Request whose endpoint path is supplied at run time through actionStr rather than fixed in code,
 * paired with AlipayValidateBankCardRes.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.rsp.AlipayValidateBankCardRes;
import com.telberia.bao.baojia.rsp.BaseRsp;

public class AlipayValidateBankCardReq extends BaseReq {

    private String actionStr;

    public void actionStr(String actionStr) {
        this.actionStr = actionStr;
    }


    @Override
    public String getAction() {
        // Null until actionStr has been called.
        return actionStr;
    }

    @Override
    public Class<? extends BaseRsp> getRspClass() {
        return AlipayValidateBankCardRes.class;
    }

    @Override
    public String getHint() {
        return "正在请求中，请稍候…";
    }
}
