/*
 * Phone validation request: an AuthorityHead plus a Validate body, with BaseReq overrides naming
 * the reply class, action path and waiting hint.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.Validate;
import com.telberia.bao.baojia.rsp.BaseRsp;

public class ValidatePhoneReq extends BaseReq {
	private AuthorityHead head;
	private Validate body;

	public AuthorityHead getHead() {
		return head;
	}

	public void setHead(AuthorityHead head) {
		this.head = head;
	}

	public Validate getBody() {
		return body;
	}

	public void setBody(Validate body) {
		this.body = body;
	}

	/**
	 * No dedicated response class is named; the reply is plain BaseRsp.
	 */
	@Override
	public Class<? extends BaseRsp> getRspClass() {
		return BaseRsp.class;
	}

	@Override
	public String getAction() {
		return "ins/app/cmm/validatePhone";
	}

	@Override
	public String getHint() {
		return "正在请求中，请稍候…";
	}

}
