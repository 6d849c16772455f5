/*
 * Base for request objects. Subclasses must give the endpoint path and may replace the BaseRsp
 * response class and the null hint.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.rsp.BaseRsp;

/*
    请求基类
*/
public abstract class BaseReq {

    /*不同的请求对应不同的响应*/
    public Class<? extends BaseRsp> getRspClass() {
        return BaseRsp.class;
    }

    /*URL连接（请求行）*/
    public abstract String getAction();

    /*获取菊花*/
    public String getHint() {
        return null;
    }
}
