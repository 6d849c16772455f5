/*
 * Request for the total message log: holds an AuthorityHead and a QueryTotal body, and through its
 * BaseReq overrides names QueryTotalByAppMsgTypeRsp as the reply type, a fixed action path and a
 * fixed waiting hint.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.QueryTotal;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.QueryTotalByAppMsgTypeRsp;

public class QueryTotalByAppMsgTypeReq extends BaseReq {
	private AuthorityHead head;
    private QueryTotal body;
	public AuthorityHead getHead() {
		return head;
	}
	public void setHead(AuthorityHead head) {
		this.head = head;
	}
	public QueryTotal getBody() {
        return body;
    }
    public void setBody(QueryTotal body) {
        this.body = body;
    }
    /**
     * The class returned here is the response type paired with this request; it must match what
     * the getTotalMsgLog action sends back.
     */
    @Override
	public Class<? extends BaseRsp> getRspClass() {
		return QueryTotalByAppMsgTypeRsp.class;
	}

	@Override
	public String getAction() {
		return "ins/app/cmm/msg/getTotalMsgLog";
	}
	
	@Override
	public String getHint() {
		return "正在请求中，请稍候…";
	}

}
