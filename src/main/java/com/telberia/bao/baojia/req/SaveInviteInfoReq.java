/*
 * Saves invitation info: an AuthorityHead and a SaveInviteInfo body, with BaseReq overrides naming
 * SaveInviteInfoRsp as the reply, the action path and a waiting hint.
 */
package com.telberia.bao.baojia.req;

import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.SaveInviteInfo;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.SaveInviteInfoRsp;

/**
 * 	保存邀请信息
 */
public class SaveInviteInfoReq extends BaseReq {
	private AuthorityHead head;
	private SaveInviteInfo body;
	public AuthorityHead getHead() {
		return head;
	}
	public void setHead(AuthorityHead head) {
		this.head = head;
	}
	public SaveInviteInfo getBody() {
		return body;
	}
	public void setBody(SaveInviteInfo body) {
		this.body = body;
	}
	@Override
	public Class<? extends BaseRsp> getRspClass() {
		return SaveInviteInfoRsp.class;
	}
	/**
	 * The action path sits under ins/app/client, as does the suggestion request's.
	 */
	@Override
	public String getAction() {
		return "ins/app/client/saveInviteInfo";
	}
	@Override
	public String getHint() {
		return "正在请求中，请稍候…";
	}

}
