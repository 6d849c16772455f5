/*
 * Response whose body is a list of QueryAppContactsInfo entries, stored and returned as given, so
 * it is null until set.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.QueryAppContactsInfo;

import java.util.List;

/*
* 根据关键字模糊查询APP客服在线联系信息
* */
public class QueryAppContactsInfoListRsp  extends BaseRsp{
    private List<QueryAppContactsInfo> body;

    public List<QueryAppContactsInfo> getBody() {
        return body;
    }

    public void setBody(List<QueryAppContactsInfo> body) {
        this.body = body;
    }
}
