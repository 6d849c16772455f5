/*
 * Push-info update request: holds an UpdatePush body and an AuthorityHead, and its BaseReq
 * overrides supply the reply class, action path and waiting hint.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.UpdatePush;
import com.telberia.bao.baojia.rsp.BaseRsp;

/**
 * 	更新推送信息
 */
public class UpdatePushReq extends BaseReq {
	private UpdatePush body;
	private AuthorityHead head;


	public UpdatePush getBody() {
		return body;
	}

	public void setBody(UpdatePush body) {
		this.body = body;
	}

	public AuthorityHead getHead() {
		return head;
	}

	public void setHead(AuthorityHead head) {
		this.head = head;
	}

	/**
	 * The reply is typed as plain BaseRsp; no dedicated response class is named for this call.
	 */
	@Override
	public Class<? extends BaseRsp> getRspClass() {
		return BaseRsp.class;
	}

	@Override
	public String getAction() {
		return "ins/app/cmm/updatePush";
	}
	
	@Override
	public String getHint() {
		return "正在请求中，请稍候…";
	}
	 
}
