/*
 * Lets a user change personal details: an AuthorityHead plus an UpdateUser body, with BaseReq
 * overrides giving the reply class, action path and waiting hint.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.UpdateUser;
import com.telberia.bao.baojia.rsp.BaseRsp;

/**
 *    用户修改个人信息
 */
public class UserModificationReq extends BaseReq {


	private AuthorityHead head;

	private UpdateUser body;

	public AuthorityHead getHead() {
		return head;
	}

	public void setHead(AuthorityHead head) {
		this.head = head;
	}

	public UpdateUser getBody() {
		return body;
	}

	public void setBody(UpdateUser body) {
		this.body = body;
	}

	/**
	 * The reply is typed as plain BaseRsp, with no dedicated response class.
	 */
	@Override
	public Class<? extends BaseRsp> getRspClass() {
		return BaseRsp.class;
	}

	@Override
	public String getAction() {
		return "ins/app/cmm/updateAppUser";
	}

	@Override
	public String getHint() {
		return "正在请求中，请稍候…";
	}
}
