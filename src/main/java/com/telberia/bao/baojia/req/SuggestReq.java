/*
 * Sends user feedback: an AuthorityHead plus a Suggest body, and BaseReq overrides giving the
 * reply class, action path and waiting hint.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.Suggest;
import com.telberia.bao.baojia.rsp.BaseRsp;

public class SuggestReq extends BaseReq {
	private AuthorityHead head;
	private Suggest body;
	public AuthorityHead getHead() {
		return head;
	}
	public void setHead(AuthorityHead head) {
		this.head = head;
	}
	public Suggest getBody() {
		return body;
	}
	public void setBody(Suggest body) {
		this.body = body;
	}
	/**
	 * Only the base response type is named for the reply.
	 */
	@Override
	public Class<? extends BaseRsp> getRspClass() {
		return BaseRsp.class;
	}
	@Override
	public String getAction() {
		return "ins/app/client/suggest";
	}
	@Override
	public String getHint() {
		return "正在请求中，请稍候…";
	}

}
