/*
 * Registers an app user: an AuthorityHead plus a RegistApp body, with BaseReq overrides giving the
 * reply class, action path and waiting hint.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.RegistApp;
import com.telberia.bao.baojia.rsp.BaseRsp;

public class RegistAppUserReq extends BaseReq {

	private AuthorityHead head;

	private RegistApp body;

	public AuthorityHead getHead() {
		return head;
	}

	public void setHead(AuthorityHead head) {
		this.head = head;
	}

	public RegistApp getBody() {
		return body;
	}

	public void setBody(RegistApp body) {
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
		return "ins/app/cmm/registAppUser";
	}

	@Override
	public String getHint() {
		return "正在请求中，请稍候…";
	}
}
