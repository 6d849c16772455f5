/*
 * Requests a verification code: an AuthorityHead plus a ViIssueCode body, with BaseReq overrides
 * naming the reply class, action path and waiting hint.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.ViIssueCode;
import com.telberia.bao.baojia.rsp.BaseRsp;

/**
 *    获取验证码
 */
public class ViIssueCodeReq extends BaseReq {
	private AuthorityHead head;
	private ViIssueCode body;
	public AuthorityHead getHead() {
		return head;
	}
	public void setHead(AuthorityHead head) {
		this.head = head;
	}
	public ViIssueCode getBody() {
		return body;
	}
	public void setBody(ViIssueCode body) {
		this.body = body;
	}
	@Override
	public Class<? extends BaseRsp> getRspClass() {
		return BaseRsp.class;
	}
	/**
	 * The action is getVerificationCode under ins/app/car, not the ins/app/cmm prefix used by
	 * phone validation.
	 */
	@Override
	public String getAction() {
		return "ins/app/car/getVerificationCode";
	}
	@Override
	public String getHint() {
		return "正在请求中，请稍候…";
	}
}
