/*
 * Response whose body is a list of QueryTotalByAppMsg entries, held as given and null until set.
 */
package com.telberia.bao.baojia.rsp;

import com.telberia.bao.baojia.model.QueryTotalByAppMsg;

import java.util.List;

public class QueryTotalByAppMsgTypeRsp extends BaseRsp {
    private List<QueryTotalByAppMsg> body;

    public List<QueryTotalByAppMsg> getBody() {
        return body;
    }

    public void setBody(List<QueryTotalByAppMsg> body) {
        this.body = body;
    }
}
