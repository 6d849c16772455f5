/*
 * Real-name authentication request: an AuthorityHead plus a RealName body, with BaseReq overrides
 * naming the reply class, action path and waiting hint.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.RealName;
import com.telberia.bao.baojia.rsp.BaseRsp;

public class RealNameAuthReq extends BaseReq {
	private AuthorityHead head;
	private RealName body;
	public AuthorityHead getHead() {
		return head;
	}
	public void setHead(AuthorityHead head) {
		this.head = head;
	}
	public RealName getBody() {
		return body;
	}
	public void setBody(RealName body) {
		this.body = body;
	}

	/**
	 * No dedicated response class is named; the reply is typed as plain BaseRsp.
	 */
	@Override
	public Class<? extends BaseRsp> getRspClass() {
		return BaseRsp.class;
	}

	@Override
	public String getAction() {
		return "ins/app/cmm/realNameAuth";
	}
	
	@Override
	public String getHint() {
		return "正在请求中，请稍候…";
	}

}
